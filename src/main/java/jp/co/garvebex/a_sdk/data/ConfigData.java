package jp.co.garvebex.a_sdk.data;

/**
 * 設定情報のデータクラス
 */
public class ConfigData {
	/**
	 * 認証情報発行のドメイン
	 */
	private String mAuthDomein;
	
	/**
	 * 認証情報のクッキー名
	 */
	private String mAuthCookieName;
	
	/**
	 * BASIC認証：ユーザーID
	 */
	private String mBasicAuthId;
	
	/**
	 * BASIC認証：パスワード
	 */
	private String mBasicAuthPassword;
	
	/**
	 * BASIC認証：ポート
	 */
	private int mBasicAuthPort;
	
	/**
	 * ユーザーエージェント
	 */
	private String mUserAgent;
	
	/**
	 * アプリ名
	 */
	private String mAppName;
	
	/**
	 * 会員チェックのエンドポイント
	 */
	private String mUrlMemberCheck;
	
	/**
	 * アンロックデータ一覧取得のエンドポイント
	 */
	private String mUrlSpecialContentsList;
	
	/**
	 * アンロックデータ取得のエンドポイント
	 */
	private String mUrlSpecialContents;
	
	/**
	 * アプリバージョンチェックのエンドポイント
	 */
	private String mUrlAppliVersionCheck;
	
	/**
	 * GCMプロジェクト番号
	 */
	private String mGCMProjectNumber;
	
	/**
	 * AzureのConnectionString
	 */
	private String mAzureAccessConnection;
	
	/**
	 * Azureハブ名
	 */
	private String mAzureHubName;
	
	/**
	 * コンストラクタ
	 */
	public ConfigData(){
	}
	
	/**
	 * 認証情報発行ドメインの設定値を取得する
	 * @return	認証情報発行ドメイン
	 */
	public String getAuthDomein(){
		// Returns null when never set, because the fields start unset and the constructor assigns
		// nothing.
		return mAuthDomein;
	}
	
	/**
	 * 認証情報発行ドメインの設定値を変更する
	 * @param domein	認証情報発行ドメイン
	 */
	public void setAuthDomein( String domein ){
		// The setters accept any value, null included, with no checks; A_sdk.setConfig passes each
		// value on as stored.
		mAuthDomein = domein;
	}
	
	/**
	 * 認証情報のクッキー名の設定値を取得する
	 * @return	クッキー名
	 */
	public String getAuthCookieName(){
		return mAuthCookieName;
	}
	
	/**
	 * 認証情報のクッキー名の設定値を変更する
	 * @param authCookieName 認証情報のクッキー名
	 */
	public void setAuthCookieName( String authCookieName ){
		mAuthCookieName = authCookieName;
	}
	
	/**
	 * BASIC認証のユーザIDの設定値を取得する
	 * @return BASIC認証のユーザID
	 */
	public String getBasicAuthId(){
		return mBasicAuthId;
	}
	
	/**
	 * BASIC認証のユーザIDの設定値を変更する
	 * @param id BASIC認証のユーザID
	 */
	public void setBasicAuthId( String id ){
		mBasicAuthId = id;
	}
	
	/**
	 * BASIC認証のパスワードの設定値を取得する
	 * @return パスワード
	 */
	public String getBasicAuthPassword(){
		// Held as a String, and passed to SDKDataUtil by A_sdk.setConfig.
		return mBasicAuthPassword;
	}
	
	/**
	 * BASIC認証のパスワードの設定値を変更する
	 * @param password パスワード
	 */
	public void setBasicAuthPassword( String password ){
		mBasicAuthPassword = password;
	}
	
	/**
	 * BASIC認証のポートの設定値を取得する
	 * @return BASIC認証のポート
	 */
	public int getBasicAuthPort(){
		// Returns 0 when setBasicAuthPort was never called, the Java default for an int field.
		return mBasicAuthPort;
	}
	
	/**
	 * BASIC認証のポートの設定値を変更する
	 * @param port BASIC認証のポート
	 */
	public void setBasicAuthPort( int port ){
		mBasicAuthPort = port;
	}
	
	/**
	 * ユーザーエージェントの設定値を取得する
	 * @return ユーザーエージェントの設定値
	 */
	public String getUserAgent(){
		return mUserAgent;
	}
	
	/**
	 * ユーザーエージェントの設定値を変更する
	 * @param usrAgent ユーザーエージェント
	 */
	public void setUserAgent( String usrAgent ){
		mUserAgent = usrAgent;
	}

	/**
	 * アプリ名の設定値を取得する
	 * @return アプリ名の設定値
	 */
	public String getAppName() {
		// Sent as the app_name request parameter by the list, contents and version check calls in
		// A_sdk.
		return mAppName;
	}

	/**
	 * アプリ名の設定値を変更する
	 * @param appName アプリ名
	 */
	public void setAppName( String appName ) {
		this.mAppName = appName;
	}
	
	/**
	 * 会員チェックのエンドポイントの設定値を取得する
	 * @return 会員チェックのエンドポイントの設定値
	 */
	public String getUrlMemberCheck() {
		// A_sdk.member_check reads this endpoint back through SDKDataUtil, not from this object.
		return mUrlMemberCheck;
	}
	
	/**
	 * 会員チェックのエンドポイントの設定値を設定する
	 * @param urlMemberCheck 会員チェックのエンドポイントの設定値
	 */
	public void setUrlMemberCheck( String urlMemberCheck ) {
		this.mUrlMemberCheck = urlMemberCheck;
	}
	
	/**
	 * アンロックデータ取得一覧取得のエンドポイント設定値を取得する
	 * @return アンロックデータ取得一覧取得のエンドポイント設定値
	 */
	public String getUrlSpecialContentsList() {
		return mUrlSpecialContentsList;
	}

	/**
	 * アンロックデータ取得一覧取得のエンドポイント設定値を設定する
	 * @param urlSpecialContentsList アンロックデータ取得一覧取得のエンドポイントの設定値
	 */
	public void setUrlSpecialContentsList( String urlSpecialContentsList) {
		this.mUrlSpecialContentsList = urlSpecialContentsList;
	}
	
	/**
	 * アンロックデータ取得のエンドポイントの設定値を取得する
	 * @return アンロックデータ取得のエンドポイントの設定値
	 */
	public String getUrlSpecialContents() {
		return mUrlSpecialContents;
	}
	
	/**
	 * アンロックデータ取得のエンドポイントの設定値を設定する
	 * @param urlSpecialContents アンロックデータ取得のエンドポイントの設定値
	 */
	public void setUrlSpecialContents( String urlSpecialContents ) {
		this.mUrlSpecialContents = urlSpecialContents;
	}
	
	/**
	 * アプリバージョンチェックのエンドポイントの設定値を取得する
	 * @return アプリバージョンチェックのエンドポイントの設定値
	 */
	public String getUrlAppliVersionCheck() {
		return mUrlAppliVersionCheck;
	}
	
	/**
	 * アプリバージョンチェックのエンドポイントの設定値を設定する
	 * @param urlAppliVersionCheck アプリバージョンチェックのエンドポイントの設定値
	 */
	public void setUrlAppliVersionCheck( String urlAppliVersionCheck ) {
		this.mUrlAppliVersionCheck = urlAppliVersionCheck;
	}
	
	/**
	 * GCMプロジェクトのプロジェクト番号を取得する
	 * @return GCMプロジェクトのプロジェクト番号
	 */
	public String getGCMProjectNumber() {
		return mGCMProjectNumber;
	}
	
	/**
	 * GCMプロジェクトのプロジェクト番号を設定する
	 * @param gcmProjectNumber GCMプロジェクトのプロジェクト番号
	 */
	public void setGCMProjectNumber( String gcmProjectNumber ) {
		this.mGCMProjectNumber = gcmProjectNumber;
	}
	
	/**
	 * Azure のConnectionStringの設定値を取得する
	 * @return Azure のConnectionStringの設定値
	 */
	public String getAzureAccessConnection() {
		// Passed unchanged to SDKDataUtil.setAzureAccessConnection by A_sdk.setConfig.
		return mAzureAccessConnection;
	}
	
	/**
	 * Azure のConnectionStringの設定値を設定する
	 * @param azureAccessConnection Azure のConnectionStringの設定値
	 */
	public void setAzureAccessConnection( String azureAccessConnection ) {
		this.mAzureAccessConnection = azureAccessConnection;
	}
	
	/**
	 * Azureハブ名の設定値を取得する
	 * @return Azureハブ名の設定値
	 */
	public String getAzureHubName() {
		return mAzureHubName;
	}
	
	/**
	 * Azureハブ名の設定値を設定する
	 * @param azureHubName Azureハブ名の設定値
	 */
	public void setAzureHubName( String azureHubName ) {
		this.mAzureHubName = azureHubName;
	}
}
