package jp.co.garvebex.a_sdk.data;

/**
 * POSTデータ(キーと値)を格納するデータクラス
 */
public class PostData extends PairData {
}
