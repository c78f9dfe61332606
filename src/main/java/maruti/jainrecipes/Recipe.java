/*
 * Plain holder for one category or recipe row. Which fields are filled depends on the
 * RecipeDatabase query that built it; unset strings stay null and ints stay 0.
 */
package maruti.jainrecipes;

public class Recipe {
	String title, tableName, text, imageName;
	int id, favorite;

	public void setTitle(String _title) {
		title = _title;
	}

	public void setText(String _text) {
		text = _text;
	}

	public void setImageName(String _imageName) {
		imageName = _imageName;
	}

	public void setId(int _id) {
		id = _id;
	}

	/**
	 * Returns input with the literal suffix "maru" appended; AppSettings.buildKey relies on this.
	 */
	public static String appendSuffix(String input) {
		return input.concat("maru");
	}
	
	public void setFavorite(int _fav) {
		this.favorite = _fav;
	}

	public void setTableName(String _tableName) {
		tableName = _tableName;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageName() {
		return imageName;
	}

	public int getId() {
		return id;
	}

	public int getFavorite() {
		return favorite;
	}

	public String getTableName() {
		return tableName;
	}
	

}
