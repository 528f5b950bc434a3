/*
 * Callback contract through which each request task below reports its outcome, and separately its
 * cancellation, to the caller.
 */
package jp.co.garvebex.applibackend_sdk.absinterface;

import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

public interface OnResponseListener {
	public void results(final boolean resFlag, final ABS_resultData res);
	public void cancel(final boolean cancelFlag);
}
