/*
 * Manages the app's bundled SQLite database. On first use it copies the jain_recipes asset into
 * the app's databases directory, then opens it directly by path and serves queries. A category
 * table holds each category's title, table name and image. Each category has its own table whose
 * title, text and img columns hold Base64 text, decoded by decodeText, plus a fav flag. Callers
 * run prepareDatabase, then openDatabase, before any query.
 */
package maruti.jainrecipes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import utils.AppLog;

public class RecipeDatabase extends SQLiteOpenHelper {

	Context context;
	private static String DATABASE_NAME = "jain_recipes";
	private String databaseDir = "";
	private SQLiteDatabase database;
	public static final int DATABASE_VERSION = 1;
	/**
	 * Reassigned by each list query and returned to the caller, so it holds only the latest
	 * result.
	 */
	ArrayList<Recipe> items;
	String pathSuffix;
	String path;

	@SuppressLint("SdCardPath")
	public RecipeDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		databaseDir = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		path = databaseDir + DATABASE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// After the file is deleted, databaseExists reports false, so prepareDatabase copies the
		// asset afresh.
		if (newVersion > oldVersion) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
				try {
					this.prepareDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void copyDatabaseFromAssets() throws IOException {
		InputStream mInput = context.getResources().getAssets().open(DATABASE_NAME);
		OutputStream mOutput = new FileOutputStream(path);
		byte[] buffer = new byte[1024];
		int mLength;
		// Copies in 1024-byte chunks until read returns -1 at end of stream.
		while ((mLength = mInput.read(buffer)) > 0) {
			mOutput.write(buffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	public boolean databaseExists() {
		File file = new File(path);
		if (file.exists())
			return true;
		else
			return false;
	}

	public void prepareDatabase() {
		if (!this.databaseExists()) {
			// Opening and closing through the helper creates the databases directory before the
			// asset is copied over the file. A failed copy is only logged.
			this.getReadableDatabase();
			this.close();
			try {
				this.copyDatabaseFromAssets();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void close() {
		// Also closes the connection that openDatabase opened by path.
		if (database != null)
			database.close();
		super.close();
	}

	public void openDatabase() {
		// The database field is assigned only when AppLog.isReady() returns true; otherwise
		// queries run against whatever it held before.
		if (AppLog.isReady())
			database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	public ArrayList<Recipe> getCategories() throws Exception {
		items = new ArrayList<Recipe>();
		String que = "select title, tname, img from category";
		// Category columns are read as stored, without Base64 decoding.
		Cursor c = database.rawQuery(que, new String[] {});
		if (c != null && c.moveToFirst()) {
			do {
				Recipe rec = new Recipe();
				rec.setTitle(c.getString(0));
				rec.setTableName(c.getString(1));
				rec.setImageName(c.getString(2));

				Log.i("dbhelper", "title = " + c.getString(1) + " tname = " + c.getString(1));
				items.add(rec);
			} while (c.moveToNext());
		}
		c.close();
		return items;
	}

	public ArrayList<Recipe> getRecipes(String cat) throws Exception {
		items = new ArrayList<Recipe>();
		// cat is a table name taken from the category table. It is concatenated into the SQL
		// because table names cannot be bound as parameters.
		String que = "select id, title, text, img from " + cat;
		Cursor c = database.rawQuery(que, new String[] {});
		if (c != null && c.moveToFirst()) {
			do {
				Recipe rec = new Recipe();
				rec.setId(c.getInt(0));
				rec.setTitle(decodeText(c.getString(1)));
				rec.setText(decodeText(c.getString(2)));
				rec.setImageName(decodeText(c.getString(3)));
				items.add(rec);
			} while (c.moveToNext());
		}
		c.close();
		return items;
	}

	public Recipe getRecipe(int id, String cat) throws Exception {
		Recipe rec = new Recipe();
		String que = "select title, text, img, fav" + " from " + cat + " where id = " + id;
		Cursor c = database.rawQuery(que, new String[] {});
		// When no row matches, the returned Recipe has null strings and favorite 0.
		if (c != null && c.moveToFirst()) {
			rec.setTitle(decodeText(c.getString(0)));
			rec.setText(decodeText(c.getString(1)));
			rec.setImageName(decodeText(c.getString(2)));
			rec.setFavorite(c.getInt(3));
		}
		c.close();
		return rec;
	}

	public ArrayList<Recipe> getFavoriteRecipes() throws Exception {
		items = new ArrayList<Recipe>();
		Cursor c = null;
		Cursor recipeCursor = null;
		String que = "select tname from category";
		try {
			c = database.rawQuery(que, new String[] {});
			if (c != null && c.moveToFirst()) {
				do {
					// Runs one query per category table. Each result keeps its table name so the
					// favorite can later be opened or unmarked. For example, two categories with 2
					// and 1 favorites give 3 items, in category order.
					que = "select id, title, text, img, fav" + " from " + c.getString(0) + " where fav = 1";
					try {
						recipeCursor = database.rawQuery(que, new String[] {});
						if (recipeCursor != null && recipeCursor.moveToFirst()) {
							do {
								Recipe rec = new Recipe();
								rec.setTableName(c.getString(0));
								rec.setId(recipeCursor.getInt(0));
								rec.setTitle(decodeText(recipeCursor.getString(1)));
								rec.setText(decodeText(recipeCursor.getString(2)));
								rec.setImageName(decodeText(recipeCursor.getString(3)));
								rec.setFavorite(recipeCursor.getInt(4));
								items.add(rec);
							} while (recipeCursor.moveToNext());
						}
					} finally {
						if (recipeCursor != null)
							recipeCursor.close();
					}
				} while (c.moveToNext());
			}
		} finally {
			if (c != null)
				c.close();
		}
		return items;
	}

	public void markFavorite(int id, String cat) {
		// Sets the fav flag that getFavoriteRecipes filters on; unmarkFavorite resets it to 0.
		String que = "update " + cat + " set fav = 1 where id = " + id;
		Log.i("Set Fav Que", que);
		database.execSQL(que);
	}

	public void unmarkFavorite(int id, String cat) {
		String que = "update " + cat + " set fav = 0 where id = " + id;
		Log.i("Remove Fav Que", que);
		database.execSQL(que);
	}

	public String decodeText(String encodedText) throws Exception {
		// Decodes Base64 into bytes and reads them as UTF-8. Malformed input makes Base64.decode
		// throw IllegalArgumentException, which reaches the callers.
		byte[] data = Base64.decode(encodedText, Base64.DEFAULT);
		return new String(data, "UTF-8");
	}

	public static String getDatabaseKey() {
		return RecipeListActivity.addInrSuffix(RecipeDescActivity.addTiJaSuffix(AppSettings.buildKey()));
	}
}
