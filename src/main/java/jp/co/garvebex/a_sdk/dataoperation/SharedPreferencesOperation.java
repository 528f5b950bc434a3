/*
 * Stores, reads and removes single typed values in one private preferences file that all three
 * methods open by the same name, so a key written by set is what get and delete act on. The int
 * type constants choose which typed put or get call runs, and a value should be read back with the
 * same type constant it was written with.
 */
package jp.co.garvebex.a_sdk.dataoperation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesへのデータの登録、削除、取得を行う
 */
public class SharedPreferencesOperation {
 	
	/**
	 * ファイル名定数
	 */
	private static final String FILE_NAME = "avex_a_sdk_preferences";
	
	/**
	 * 文字列タイプ
	 */
	public static final int TYPE_STRING = 0;

	/**
	 * ブーリアンタイプ
	 */
	public static final int TYPE_BOOLEAN = 1;
	
	/**
	 * 数値タイプ
	 */
	public static final int TYPE_INTEGER = 2;
	
	/**
	 * 数値タイプ(ロング)
	 */
	public static final int TYPE_LONG = 3;
	
	/**
	 * 浮動小数点型
	 */
	public static final int TYPE_FLOAT = 4;
	
	/**
	 * 保存を行う
	 * @param context コンテキスト
	 * @param key キー値
	 * @param value 保存値
	 * @param type データタイプ
	 * @return true=保存した false=保存しなかった
	 */
	public static boolean set( Context context, String key, Object value, int type ){
		// ret stays false when context, key or value is null, so nothing is written and false
		// comes back.
		boolean ret = false;
		if( context != null && key != null && value != null ){
			SharedPreferences pref = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );  
			SharedPreferences.Editor edit = pref.edit();
			// Set before the switch: a known type keeps it true, while the default branch returns
			// false at once, before commit, so an unknown type writes nothing.
			ret = true;
			
			// The cast has to match type; for example TYPE_INTEGER with a Long value throws
			// ClassCastException instead of returning false.
			switch( type ){
				case TYPE_STRING:
					edit.putString( key, (String)value );
					break;
					
				case TYPE_BOOLEAN:
					edit.putBoolean( key, (Boolean)value );
					break;
					
				case TYPE_INTEGER:
					edit.putInt( key, (Integer)value );
					break;
					
				case TYPE_LONG:
					edit.putLong( key, (Long)value );
					break;
					
				case TYPE_FLOAT:
					edit.putFloat( key, (Float)value );
					break;
						
				default:
					return false;
			}
			// commit writes synchronously, but its own result is not used; ret only reports that a
			// value was put.
			edit.commit();
		}
		
		return ret;
	}
	
	/**
	 * データ取得を行う
	 * @param context コンテキスト
	 * @param key キー値
	 * @param type 取得タイプ(SharedPreferencesOperationクラスの定数を入れてください)
	 * @return 取得した値
	 */
	public static Object get( Context context, String key, int type ){
		// Null comes back for a null context or key and for an unknown type; a key that is not
		// stored instead yields the type default: an empty string, false, 0 or 0.0f.
		Object object = null;
		
		if( context != null && key != null ){
			SharedPreferences pref = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );

			
			switch( type ){
				case TYPE_STRING:
					object = pref.getString( key, "" );
					break;
					
				case TYPE_BOOLEAN:
					object = pref.getBoolean( key, false );
					break;
					
				case TYPE_INTEGER:
					object = pref.getInt( key, 0 );
					break;
				
				case TYPE_FLOAT:
					object = pref.getFloat( key, 0.0f );
					break;
				
				case TYPE_LONG:
					object = pref.getLong( key, 0 );
					break;
						
				default:
					break;
			}
		}
		
		return object;
	}
	
	/**
	 * データ削除を行う
	 * @param context コンテキスト
	 * @param key キー値
	 */
	public static void delete( Context context, String key ){
		if( context != null && key != null ){
			SharedPreferences pref = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE  );
			SharedPreferences.Editor ePref   = pref.edit();
			// Removing a key that is not stored has no effect, and a later get then returns the
			// type default.
			ePref.remove( key );
			ePref.commit();
		}
	}
}
