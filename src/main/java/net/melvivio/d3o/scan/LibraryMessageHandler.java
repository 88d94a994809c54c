/*
 * Forwards results that the engine thread leaves in a shared ScanState2 to the single observer
 * held by BEngineLibraryHelper, and does nothing while that observer is null. The result code
 * picks the branch; the status value is read from getCount, progress from getIndex, getState and
 * getMessage, and the rerun target from getMessage, getPaths or getTag. A negative count turns the
 * result list into one entry of that type. When the global recovery flag is set and
 * hasPendingResult agrees, the flag is cleared, engine assets are copied again and the matching
 * operation starts once more. Otherwise the observer is notified and the flag is set again.
 */
package net.melvivio.d3o.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * engineThread에서 결과가 나올 때 뜨는 메세지를 받아 루팅 검사, 업데이트, 바이러스 검사 등
 * 엔진을 구동하는 함수의 결과를 앱단까지 전송시켜주는 역할을 하는 핸들러
 */

public class LibraryMessageHandler extends Handler {
	/** 핸들러가 속한 엔진의 헬퍼 */
	public final BEngineLibraryHelper libraryHelper;

	/** 해당 엔진헬퍼의 상태 */
	public final ScanState2 libraryState;

	/**
	 * The looper fixes the thread that handleMessage runs on.
	 */
	public LibraryMessageHandler(BEngineLibraryHelper libraryHelper, Looper looper, ScanState2 libraryState){
		super(looper);
		this.libraryHelper = libraryHelper;
		this.libraryState = libraryState;
	}

	/**
	 * 엔진 코어 오류가 아니면서 첫 번째 결과가 오류로 끝나서 엔진을 다시 불러와 재시도해야 하는지 여부
	 */
	private boolean hasPendingResult(int lastMessage)
	{
		// A count of -100 rules out any retry before the lists are examined, so that status is
		// reported and not retried.
		if(ScanState2.getCount(libraryState) == -100){
			return false;
		}
		// Codes 9 and 11 check the rooting list, others the scan list; true when the first entry's
		// type is below -1, so count -2 retries and -1 does not.
		if (lastMessage == 11 || lastMessage == 9)
			return ScanState2.getRootingResults(libraryState) != null && ScanState2.getRootingResults(libraryState).size() > 0 && ScanState2.getRootingResults(libraryState).get(0).getType() < -1;
		return ScanState2.getScanResults(libraryState) != null && ScanState2.getScanResults(libraryState).size() > 0 && ScanState2.getScanResults(libraryState).get(0).getType() < -1;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 결과를 받을 콜백이 없으면 더 이상 처리하지 않음
		if(BEngineLibraryHelper.getObserver() == null)
			return;

		// Code 10 never retries: a count of -100 becomes the status and the global update result,
		// the observer gets the status, and the engine is set idle here.
		if (ScanState2.getResultCode(libraryState) == 10) {
			if (ScanState2.getCount(libraryState) == -100) {
				ScanState2.setStatus(libraryState, ScanState2.getCount(libraryState));
				GlobalValues.setUpdateResult(-100);
			}

			// Both size arguments carry the same update result.
			BEngineLibraryHelper.getObserver().onMeasureEngineUpdateFilesize(BEngineLibraryHelper.getUpdateResult(), BEngineLibraryHelper.getUpdateResult());
			BEngineLibraryHelper.getObserver().onUpdateComplete(ScanState2.getStatus(libraryState));

			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
		} else if (ScanState2.getResultCode(libraryState) == 9) {
			// Replacing the list with one entry of the negative count lets hasPendingResult test
			// the count itself; count -4 gives one entry of type -4 and allows a retry.
			if (ScanState2.getCount(libraryState) < 0)
			{
				RootingResult result = new RootingResult();
				result.setType(ScanState2.getCount(libraryState));
				ScanState2.setRootingResults(libraryState, new ArrayList<RootingResult>());
				ScanState2.getRootingResults(libraryState).add(result);
			}
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(9))
			{
				// The flag is cleared before rerunning so a second failure is reported instead of
				// retried again.
				GlobalValues.setNeedToRecovery(false);
				BEngineLibraryHelper.copyEngineAssetsFor(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				libraryHelper.checkRootingThread();
			}

			else
			{
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				BEngineLibraryHelper.getObserver().onRootingCheckComplete(ScanState2.getRootingResults(libraryState));

				// Re-arms one retry for the next failure.
				GlobalValues.setNeedToRecovery(true);
			}
		} else if (ScanState2.getResultCode(libraryState) == 11) {
			if (ScanState2.getCount(libraryState) < 0)
			{
				RootingResult result = new RootingResult();
				result.setType(ScanState2.getCount(libraryState));
				ScanState2.setRootingResults(libraryState, new ArrayList<RootingResult>());
				ScanState2.getRootingResults(libraryState).add(result);
			}
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(11))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineLibraryHelper.copyEngineAssetsFor(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				// The result map that LibraryOutputSink fills is emptied so the rerun starts
				// without earlier entries.
				BEngineLibraryHelper.getResultMap(libraryHelper).clear();

				libraryHelper.checkRootingEx();
			}
			else
			{
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				BEngineLibraryHelper.getObserver().onRootingScanComplete(ScanState2.getRootingResults(libraryState));

				GlobalValues.setNeedToRecovery(true);
			}
		}

		// 현재 진행 중인 바이러스 검사에 대한 진행상황 콜백 호출
		else if (ScanState2.getResultCode(libraryState) == 12)
		{
			// Progress values are forwarded as they are; code 12 is also left out of the final
			// idle step.
			BEngineLibraryHelper.getObserver().onProgressVirusScan(ScanState2.getIndex(libraryState), ScanState2.getState(libraryState), ScanState2.getMessage(libraryState));
		}

		// 패키지 하나에 대한 검사
		else if(ScanState2.getResultCode(libraryState) == 13)
		{
			ScanResult retscan = null;

			if (ScanState2.getCount(libraryState) < 0)
			{
				ScanResult result = new ScanResult();
				result.setType(ScanState2.getCount(libraryState));
				ScanState2.setScanResults(libraryState, new ArrayList<ScanResult>());
				ScanState2.getScanResults(libraryState).add(result);
			}
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(13))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineLibraryHelper.copyEngineAssetsFor(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				// The stored message is handed back so the rerun targets the same package.
				libraryHelper.scanOnePackage(ScanState2.getMessage(libraryState), true);
			}
			else
			{
				// A null or empty list reports null; otherwise only the first result is sent.
				if(ScanState2.getScanResults(libraryState) != null && ScanState2.getScanResults(libraryState).size() != 0)
					retscan = ScanState2.getScanResults(libraryState).get(0);
				else
					retscan = null;

				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				GlobalValues.setNeedToRecovery(true);
				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode(""));
				BEngineLibraryHelper.getObserver().onSingleScanComplete(retscan);
			}
		}

		// 파일 하나에 대한 검사
		else if (ScanState2.getResultCode(libraryState) == 14)
		{
			ScanResult retscan = null;

			if (ScanState2.getCount(libraryState) < 0)
			{
				ScanResult result = new ScanResult();
				result.setType(ScanState2.getCount(libraryState));
				ScanState2.setScanResults(libraryState, new ArrayList<ScanResult>());
				ScanState2.getScanResults(libraryState).add(result);
			}

			if (GlobalValues.isNeedToRecovery() && hasPendingResult(14))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineLibraryHelper.copyEngineAssetsFor(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

				// The stored message again names the target of the rerun.
				libraryHelper.scanOneFile(ScanState2.getMessage(libraryState));
			}
			else
			{
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				GlobalValues.setNeedToRecovery(true);

				if(ScanState2.getScanResults(libraryState) != null && ScanState2.getScanResults(libraryState).size() != 0)
					retscan = ScanState2.getScanResults(libraryState).get(0);
				else
					retscan = null;

				BEngineLibraryHelper.getObserver().onSingleScanComplete(retscan);

				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode(""));
			}
		}

		// app, directory 설정 실제 호출
		else
		{
			if (ScanState2.getCount(libraryState) < 0)
			{
				ScanResult result = new ScanResult();
				result.setType(ScanState2.getCount(libraryState));
				ScanState2.setScanResults(libraryState, new ArrayList<ScanResult>());
				ScanState2.getScanResults(libraryState).add(result);
			}
			// Passing the current code means only the scan list is checked.
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(ScanState2.getResultCode(libraryState)))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineLibraryHelper.copyEngineAssetsFor(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

				// Codes 0 and 8 both rescan installed packages and 7 rescans all files; only these
				// codes and -2 start a rerun.
				switch (ScanState2.getResultCode(libraryState)) {
					case 0:
						libraryHelper.scanInstalledPackages(true);
						break;
					case 8:
						libraryHelper.scanInstalledPackages(true);
						break;
					case 7:
						libraryHelper.scanAllFiles();
						break;
					case -2:
						// Stored paths win over the tag, which is used only when paths are null;
						// with neither, nothing is rescanned.
						if (ScanState2.getPaths(libraryState) != null)
							libraryHelper.scanDirectories(ScanState2.getPaths(libraryState));
						else if (ScanState2.getTag(libraryState) != null)
							libraryHelper.scanOneDirectory(ScanState2.getTag(libraryState));
						break;
				}
			}
			else
			{
				BEngineLibraryHelper.getObserver().onScanComplete(ScanState2.getScanResults(libraryState));

				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode(""));
				GlobalValues.setNeedToRecovery(true);
			}
		}

		// Except for progress messages and a -100 count, the engine goes idle again when the flag
		// is set, which holds after a report and not after a retry.
		if(ScanState2.getCount(libraryState) != -100 && ScanState2.getResultCode(libraryState) != 12) {
			if (GlobalValues.isNeedToRecovery()) {
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			}
		}
	}

	private static final String TAG = ScanResult.decodeString("");
}
