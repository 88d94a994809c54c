/*
 * Turns results that the engine thread leaves in a shared ScanState into callbacks for every
 * registered EngineResultObserver, on the looper passed in. The message is only a signal: the
 * result code in ScanState picks the branch, and the state value, results, message and paths come
 * from the same object. When a finished operation has a negative state, its results are replaced
 * by one entry carrying that state. If the global recovery flag is set and hasPendingResult
 * agrees, the flag is cleared, engine assets are prepared again and the matching operation is
 * started again. Otherwise observers are notified, the helper's action is reset and the flag is
 * set again, so a later failure may retry once more.
 */
package net.melvivio.d3o.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * engineThread에서 결과가 나올 때 뜨는 메세지를 받아 루팅 검사, 업데이트, 바이러스 검사 등
 * 엔진을 구동하는 함수의 결과를 앱단까지 전송시켜주는 역할을 하는 핸들러
 */

public class EngineMessageHandler extends Handler {
	/** 핸들러가 속한 엔진의 헬퍼 */
	public final BEngineHelper engineHelper;

	/** 해당 엔진헬퍼의 상태 */
	public final ScanState state;

	/**
	 * The looper fixes the thread that handleMessage runs on.
	 */
	public EngineMessageHandler(BEngineHelper engineHelper, Looper looper, ScanState state){
		super(looper);
		this.engineHelper = engineHelper;
		this.state = state;
	}

	/**
	 * 첫 번째 결과가 엔진 오류(-100 제외)로 끝나서 엔진을 다시 불러와 재시도해야 하는지 여부
	 */
	private boolean hasPendingResult(int lastMessage)
	{
		// Rooting codes 9 and 11 look at the rooting list, every other code at the scan list; true
		// only when the first entry's type is below -1 and not -100, so type -2 gives true while
		// -1, -100 or an empty or null list give false.
		if (lastMessage == 11 || lastMessage == 9)
			return ScanState.getRootingResults(state) != null && ScanState.getRootingResults(state).size() > 0 && ScanState.getRootingResults(state).get(0).getType() < -1 && ScanState.getRootingResults(state).get(0).getType() != -100;
		return ScanState.getScanResults(state) != null && ScanState.getScanResults(state).size() > 0 && ScanState.getScanResults(state).get(0).getType() < -1 && ScanState.getScanResults(state).get(0).getType() != -100;
	}

	/**
	 * Message fields are never read; branch and data come from state, which must already hold the
	 * result when the message arrives.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Code 10 never retries: a state of -100 is copied to the error code and the global update
		// result before observers receive the error code.
		if (ScanState.getResultCode(state) == 10) {
			if (ScanState.getState(state) == -100) {
				ScanState.setErrorCode(state, ScanState.getState(state));
				GlobalValues.setUpdateResult(-100);
			}

			for(EngineResultObserver progress : BEngineHelper.getObservers())
			{
				// Both size arguments are the same update result value.
				progress.onMeasureEngineUpdateFilesize(BEngineHelper.getUpdateResult(), BEngineHelper.getUpdateResult());
				progress.onUpdateComplete(ScanState.getErrorCode(state));
			}

			BEngineHelper.resetAction(engineHelper);
		} else if (ScanState.getResultCode(state) == 9) {
			// A negative state replaces any rooting results with one entry of that type, so
			// hasPendingResult judges the state itself; state -3 becomes one entry of type -3,
			// which allows a retry.
			if (ScanState.getState(state) < 0)
			{
				RootingResult result = new RootingResult();
				result.setType(ScanState.getState(state));
				ScanState.setRootingResults(state, new ArrayList<RootingResult>());
				ScanState.getRootingResults(state).add(result);
			}
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(9))
			{
				// Clearing the flag before the rerun makes a second failure get reported, since
				// hasPendingResult is then skipped.
				GlobalValues.setNeedToRecovery(false);
				BEngineHelper.prepareAssets(engineHelper, BEngineHelper.getContext(engineHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				engineHelper.checkRootingThread();
			}

			else
			{
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

				for(EngineResultObserver progress : BEngineHelper.getObservers())
				{
					progress.onRootingCheckComplete(ScanState.getRootingResults(state));
				}

				BEngineHelper.resetAction(engineHelper);
				// Re-arms one retry for the next failure.
				GlobalValues.setNeedToRecovery(true);
			}
		} else if (ScanState.getResultCode(state) == 11) {
			if (ScanState.getState(state) < 0)
			{
				RootingResult result = new RootingResult();
				result.setType(ScanState.getState(state));
				ScanState.setRootingResults(state, new ArrayList<RootingResult>());
				ScanState.getRootingResults(state).add(result);
			}
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(11))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineHelper.prepareAssets(engineHelper, BEngineHelper.getContext(engineHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				// Empties the scan result cache that EngineOutputSink fills, so the rerun starts
				// without earlier entries.
				BEngineHelper.getScanResultCache(engineHelper).clear();

				engineHelper.checkRootingEx();
			}
			else
			{
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

				for(EngineResultObserver progress : BEngineHelper.getObservers())
				{
					progress.onRootingScanComplete(ScanState.getRootingResults(state));
				}

				BEngineHelper.resetAction(engineHelper);
				GlobalValues.setNeedToRecovery(true);
			}
		}

		// 현재 진행 중인 바이러스 검사에 대한 진행상황 콜백 호출
		else if (ScanState.getResultCode(state) == 12)
		{
			for(EngineResultObserver result : BEngineHelper.getObservers())
			{
				// Progress values pass straight through; no flag changes, and the final check
				// skips code 12, so this branch never sets the engine idle.
				result.onProgressVirusScan(ScanState.getStage(state), ScanState.getCount(state), ScanState.getMessage(state));
			}
		}

		// 패키지 하나에 대한 검사
		else if(ScanState.getResultCode(state) == 13)
		{
			ScanResult retscan = null;


			if (ScanState.getState(state) < 0)
			{
				ScanResult result = new ScanResult();
				result.setType(ScanState.getState(state));
				ScanState.setScanResults(state, new ArrayList<ScanResult>());
				ScanState.getScanResults(state).add(result);
			}
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(13))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineHelper.prepareAssets(engineHelper, BEngineHelper.getContext(engineHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				// The stored message is handed back, so the rerun targets the same item.
				engineHelper.scanOnePackage(ScanState.getMessage(state), true);
			}
			else
			{
				// Only the first result is reported, or null when the list is empty; the list must
				// be non-null here because size() is called unchecked.
				if(ScanState.getScanResults(state).size() != 0)
					retscan = ScanState.getScanResults(state).get(0);
				else
					retscan = null;

				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				BEngineHelper.resetAction(engineHelper);
				GlobalValues.setNeedToRecovery(true);
				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode(""));
				for(EngineResultObserver result : BEngineHelper.getObservers())
				{
					result.onSingleScanComplete(retscan);
				}
			}
		}

		// 파일 하나에 대한 검사
		else if (ScanState.getResultCode(state) == 14)
		{
			ScanResult retscan = null;

			if (ScanState.getState(state) < 0)
			{
				ScanResult result = new ScanResult();
				result.setType(ScanState.getState(state));
				ScanState.setScanResults(state, new ArrayList<ScanResult>());
				ScanState.getScanResults(state).add(result);
			}

			if (GlobalValues.isNeedToRecovery() && hasPendingResult(14))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineHelper.prepareAssets(engineHelper, BEngineHelper.getContext(engineHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				engineHelper.scanOneFile(ScanState.getMessage(state));
			}
			else
			{
				// In this branch the action is reset before observers are told.
				BEngineHelper.resetAction(engineHelper);

				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				GlobalValues.setNeedToRecovery(true);
				if(ScanState.getScanResults(state).size() != 0)
					retscan = ScanState.getScanResults(state).get(0);
				else
					retscan = null;
				for(EngineResultObserver result : BEngineHelper.getObservers())
				{
					result.onSingleScanComplete(retscan);
				}

				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode(""));
			}
		}

		// app, directory 설정 실제 호출
		else
		{
			if (ScanState.getState(state) < 0)
			{
				ScanResult result = new ScanResult();
				result.setType(ScanState.getState(state));
				ScanState.setScanResults(state, new ArrayList<ScanResult>());
				ScanState.getScanResults(state).add(result);
			}
			// Passing the current code means only the scan list is checked.
			if (GlobalValues.isNeedToRecovery() && hasPendingResult(ScanState.getResultCode(state)))
			{
				GlobalValues.setNeedToRecovery(false);
				BEngineHelper.prepareAssets(engineHelper, BEngineHelper.getContext(engineHelper));
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

				// Codes 0 and 8 both rescan installed packages and 7 rescans all files.
				switch (ScanState.getResultCode(state)) {
					case 0:
						engineHelper.scanInstalledPackages(true);
						break;
					case 8:
						engineHelper.scanInstalledPackages(true);
						break;
					case 7:
						engineHelper.scanAllFiles();
						break;
					case -2:
						// Stored paths win over the detail string, which is used only when paths
						// are null; with neither, nothing is rescanned.
						if (ScanState.getPaths(state) != null)
							engineHelper.scanDirectories(ScanState.getPaths(state));
						else if (ScanState.getDetail(state) != null)
							engineHelper.scanOneDirectory(ScanState.getDetail(state));
						break;
				}
			}
			else
			{
				for(EngineResultObserver result : BEngineHelper.getObservers())
				{
					result.onScanComplete(ScanState.getScanResults(state));
				}

				BEngineHelper.resetAction(engineHelper);
				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode(""));
				GlobalValues.setNeedToRecovery(true);
			}
		}

		// Except for progress messages and a -100 state, the engine is set idle when the flag is
		// set, which holds after a report and not after a retry.
		if(ScanState.getState(state) != -100 && ScanState.getResultCode(state) != 12) {
			if (GlobalValues.isNeedToRecovery()) {
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			}
		}
	}

	private static final String TAG = ServiceCallbackController.xorDecode("");
}
