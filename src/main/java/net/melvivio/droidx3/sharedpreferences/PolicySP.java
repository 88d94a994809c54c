/*
 * Stores policy settings in a private SharedPreferences file and answers whether engine updates
 * are enabled or expired. The preferences object stays null until ensurePreferencesAndCanWrite
 * opens it, so every reader and writer calls that method first. The constructor starts
 * PolicyRefreshTask on a new thread with this instance. initInBackground is the static entry point
 * that runs initPolicy. The expiry answers combine an in-memory flag, which the registered
 * ServiceCallback may overwrite, with the global update result.
 */
package net.melvivio.droidx3.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import net.melvivio.d3o.scan.PolicyRefreshTask;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PolicySP {

	/**
	 * Policy 설정 및 결과 보관용 SharedPreference
	 * 
	 */
	private static final String policyKeyInt = ScanResult.xorDecode("");
	private static final String policyKeyNull = ServiceCallbackController.xorDecode("");
	private static final String policyKeyFor = ScanResult.xorDecode("");
	private static final String policyKeyShort = ServiceCallbackController.xorDecode("");
	private static final String policyKeyVoid = ScanResult.xorDecode("");
	private static final String policyKeyBreak = ServiceCallbackController.xorDecode("");
	
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	private Context context = null;
	private boolean policyExpired = false;

	/**
	 * context is assigned before the thread starts because the background work opens preferences
	 * through it. The constructor returns without waiting, so early reads can run before any
	 * seeding.
	 */
	public PolicySP(Context mContext) {
		context = mContext;
		new Thread(new PolicyRefreshTask(this)).start();
	}

	public static void initInBackground(PolicySP policySP) {
		policySP.initPolicy();
	}

	/**
	 * 엔진 업데이트 정책 Disable or Enable 여부
	 */
	public boolean getPolicyEngineUpdate() {
		ensurePreferencesAndCanWrite();
		return sp.getBoolean(ScanResult.xorDecode(""), false);
	}

	/**
	 * 엔진 업데이트 정책 Expired 여부
	 */
	public boolean getPolicyExpired() {
		if (ServiceCallbackController.getServiceCallback() != null)
			policyExpired = ServiceCallbackController.getServiceCallback()
					.onPolicySPGetPolicyExpiredPackageMachedValue(context,
							policyExpired);
		// Returns true if the update result is 4 or the flag is false. For example, with a result
		// of 2 and a callback that returns true, the answer is false.
		return ((GlobalValues.getUpdateResult() == 4) || !policyExpired);
	}

	/**
	 * 정책 값을 type 에 따라 저장
	 * 
	 * @param type
	 *            저장할 값의 종류
	 * @param policyName
	 *            저장 키
	 * @param value
	 *            저장 값
	 */
	public void setPolicySP(String type, String policyName, String value) {
		ensurePreferencesAndCanWrite();

		if (editor != null) {
			editor = null;
		}
		editor = sp.edit();
		// The type string selects which put method runs. If no branch matches, the editor holds no
		// changes and apply writes nothing. For the int branch, a non-numeric value throws
		// NumberFormatException before anything is written.
		if (type.equals(ServiceCallbackController.xorDecode(""))) {
			editor.putString(policyName, value);
		} else if (type.equals(ScanResult.xorDecode(""))) {
			editor.putInt(policyName, Integer.parseInt(value));
		} else if (type.equals(ServiceCallbackController.xorDecode(""))) {
			editor.putBoolean(policyName,
					Boolean.parseBoolean(value));
		} else if (type.equals(ScanResult.xorDecode(""))) {
			// The key is a decoded prefix followed by policyName, built the same way
			// getPolicyExpired(String) builds its lookup key.
			editor.putBoolean(
					ServiceCallbackController.xorDecode("") + policyName,
					Boolean.parseBoolean(value));
		}
		// apply writes to disk asynchronously, so this returns without waiting for the file.
		editor.apply();
	}

	/**
	 * SharedPreferences 를 준비하고 파일 쓰기 가능 여부를 반환
	 */
	private synchronized boolean ensurePreferencesAndCanWrite() {
		if (sp == null) {
			sp = context.getSharedPreferences(ServiceCallbackController.xorDecode(""),
					Context.MODE_PRIVATE);
		}
		try {
			// File.canWrite returns false for a file that does not exist, and any exception also
			// yields false. Either case stops initPolicy from seeding values.
			return (new File(context.getFilesDir(),
					ScanResult.xorDecode("")).canWrite());
		} catch (Throwable ignored) {
			return false;
		}
	}

	/**
	 * 패키지별 Expired 여부
	 */
	public boolean getPolicyExpired(String packageName) {
		if (ServiceCallbackController.getServiceCallback() != null)
			policyExpired = ServiceCallbackController.getServiceCallback()
					.onPolicySPGetPolicyExpiredPackageMachedValue(context,
							policyExpired);
		ensurePreferencesAndCanWrite();
		// True if the stored per-package flag is set or the shared expiry flag is false. A package
		// with no stored entry falls back to false for the first part.
		return sp.getBoolean(ServiceCallbackController.xorDecode("")
				+ packageName, false)
				|| (!policyExpired);
	}

	/**
	 * 정책 설정
	 */
	private void initPolicy() {
		boolean successSDCARD = ensurePreferencesAndCanWrite();
		DXLog.LOGT(ScanResult.xorDecode(""),
				ServiceCallbackController.xorDecode(""));
		// Default values are written only when the write check passes and the stored policy value
		// equals a decoded constant. readPolicyValue returns a decoded default when its key is
		// absent.
		if (successSDCARD && ScanResult.xorDecode("").equals(readPolicyValue())) {
			editor = sp.edit();
			editor.putInt(ServiceCallbackController.xorDecode(""), 0);
			editor.putString(ScanResult.xorDecode(""),
					ServiceCallbackController.xorDecode(""));
			editor.putBoolean(ScanResult.xorDecode(""), true);
			// commit blocks until the write finishes, which is acceptable here because initPolicy
			// runs on the background thread.
			editor.commit();
		}
	}

	/**
	 * 정책 값
	 */
	private String readPolicyValue() {
		return sp.getString(
				ServiceCallbackController.xorDecode(""),
				ScanResult.xorDecode(""));
	}
}
