/*
 * Runs one scan-engine job on a background thread, choosing the job from the mode that the
 * constructor stores as the result code of a new ScanState. executeTask dispatches on that code:
 * 10 runs an engine update, 9 and 11 collect rooting-check results, 13 and 14 scan one package or
 * file, 1 scans running processes, and the remaining accepted modes hand the engine a target list,
 * start its scan thread and poll its status until it stops. Results go into the shared ScanState,
 * which callers read through getState, while progress is posted as separate code-12 ScanState
 * tasks through BEngineHelper.postTask. BEngineHelper's running action works as a cancel switch
 * (value 1), and run notifies every listener in the set when executeTask ends, so a listener added
 * after that point is not called.
 */
package net.melvivio.d3o.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;

public class ScanThread2 extends Thread {
	private Context context;
	public final BEngineHelper engineHelper;
	/**
	 * Carries the mode in and the outcome out: executeTask reads the result code to pick the job
	 * and may overwrite it, for example with 0xFFFFFFFE after a folder list is set.
	 */
	private ScanState state;
	/**
	 * Its expected type depends on the mode: String[] {package name, apk path} for 13, a path
	 * String for 14 and 4, a List of RunningAppProcessInfo for 1, an ArrayList<String> for 5 and a
	 * ScanDataListener for 11.
	 */
	private Object payload;
	/**
	 * Nothing in this class assigns it after initialisation, so writePackageList always leaves out
	 * apps flagged as system apps.
	 */
	private int includeSystemApps = 0;

	/**
	 * 스레드 완료 리스너 구현을 등록하기 위한 컬렉션.
	 */
	private final Set<ThreadCompleteListener> listeners = new CopyOnWriteArraySet<ThreadCompleteListener>();

	/**
	 * 스레드 완료 리스너 구현을 추가하고 등록하기 위한 핸들링 메서드입니다.
	 *
	 * @param listener 추가할 리스너
	 */
	public final void addListener(final ThreadCompleteListener listener) {
		listeners.add(listener);
	}

	/**
	 * 리스너를 제거합니다.
	 *
	 * @param listener 제거할 리스너
	 */
	public final void removeListener(final ThreadCompleteListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 리스너에 작업이 완료됬다는 것을 알립니다.
	 */
	private void notifyListeners() {
		// A copy-on-write set lets a listener remove itself during notification without a
		// ConcurrentModificationException, and adding the same listener twice still notifies it
		// once.
		for (ThreadCompleteListener listener : listeners) {
			listener.notifyOfThreadComplete(this);
		}
	}

	/**
	 * The listener argument is neither stored nor registered; completion listeners must be
	 * attached with addListener.
	 */
	public ScanThread2(BEngineHelper engineHelper,
					   Context cloneContext,
					   int mode,
					   Object payload,
					   EngineScanCompleteListener listener) {
		this(engineHelper, cloneContext, mode, payload);
	}

	private ScanThread2(BEngineHelper engineHelper, Context cloneContext, int mode, Object payload2) {
		super();
		this.engineHelper = engineHelper;
		this.context = cloneContext;
		payload = payload2;
		state = new ScanState(engineHelper);
		// The mode is kept as the state's result code, which is the only place executeTask later
		// reads it from.
		ScanState.setResultCode(state, mode);
	}

	/**
	 * Meant to be read after the completion notification, when executeTask has finished writing
	 * the state.
	 */
	public static ScanState getState(ScanThread2 scanThread2) {
		return scanThread2.state;
	}

	/**
	 * 검사 작업을 실행하고, 끝나면 리스너에 완료를 알립니다.
	 */
	@Override
	public void run() {
		try {
			executeTask();
		} catch (Exception e) {
			// Only the message is logged, so a listener cannot tell a failed run from a finished
			// one except by inspecting the state.
			DXLog.LOGE(DroidXState.decodeString(""), e.getMessage());
		} finally {
			// Runs even when executeTask returns early or throws, so every start ends with exactly
			// one notification.
			notifyListeners();
		}
	}

	/**
	 * 실제 검사 작업이 이루어지는 부분, 현재 스레드로 검색엔진 엔진의 ScanObject 함수를 실행함
	 *
	 */
	private void executeTask() {
		// Because && binds tighter than ||, this reads "engine not loaded, or (no context and mode
		// -1)"; with a null context and mode 1 the run goes on.
		if (!BEngineHelper.isEngineLoaded() || context == null && ScanState.getResultCode(state) == -1) {
			DXLog.LOGW(Util.decodeString(""),
					DroidXState.decodeString(""));

			return;
		} else {
			// Clears results from any earlier run; modes 9, 10 and 11 never set scan results, so
			// for them the results stay null.
			ScanState.setScanResults(state, null);
		}
		// Accepts only modes 0, 1, 2, 4, 5, 7, 8, 9, 10, 11, 13 and 14; any other code returns
		// here and leaves the state as it is.
		if (ScanState.getResultCode(state) != 7 &&
				ScanState.getResultCode(state) != 0
				&& ScanState.getResultCode(state) != 1
				&& ScanState.getResultCode(state) != 2
				&& ScanState.getResultCode(state) != 10
				&& ScanState.getResultCode(state) != 4
				&& ScanState.getResultCode(state) != 5
				&& ScanState.getResultCode(state) != 8
				&& ScanState.getResultCode(state) != 9
				&& ScanState.getResultCode(state) != 11
				&& ScanState.getResultCode(state) != 13
				&& ScanState.getResultCode(state) != 14) {
			return;
		}

		if (ScanState.getResultCode(state) == 10) {
			// The update's return value is the only output of mode 10 and is stored as the error
			// code.
			ScanState.setErrorCode(state, BEngineHelper.runEngineUpdate(engineHelper, context));
			return;
		} else if (ScanState.getResultCode(state) == 9) {
			String vResults = BEngineJNI.RootingCheck(context, 0);
			ScanState.setRootingResults(state, new ArrayList<RootingResult>());
			if (vResults != null && vResults.length() > 0) {
				// An error reply produces one result only: after the two-character prefix, the
				// first field selects type -2, and anything else gives -1.
				if (vResults.startsWith(Util.decodeString(""))) {
					DXLog.LOGE(DroidXState.decodeString(""),
							Util.decodeString("") + vResults);
					String[] tuples = vResults.substring(2).split(DroidXState.decodeString(""));
					RootingResult result = new RootingResult();
					if (Util.decodeString("").equals(tuples[0])) {
						result.setType(-2);
					} else
						result.setType(-1);
					ScanState.getRootingResults(state)
							.add(result);

					return;
				}
				String[] lines = vResults.split(DroidXState.decodeString(""));
				for (String line : lines) {
					if (line.startsWith(Util.decodeString(""))) {
						String[] tuples = line.split(DroidXState.decodeString(""));
						// Every marked line needs type, path, description and detail; a short line
						// ends parsing but keeps the entries added before it.
						if (tuples.length < 4) {
							return;
						}
						RootingResult result = new RootingResult();
						try {
							result.setType(Integer.parseInt(tuples[0]));
						} catch (Exception e) {
							// A non-numeric type field falls back to 0 instead of aborting the
							// parse.
							result.setType(0);
						}
						result.setPath(tuples[1]);
						result.setDescription(tuples[2]);
						result.setDetailDescription(tuples[3]);
						ScanState.getRootingResults(state)
								.add(result);
					}
				}
			}
			return;
		} else if (ScanState.getResultCode(state) ==
				11) {
			String vResults;
			// The payload must be a ScanDataListener here; any other object makes the cast throw,
			// and run catches and logs the exception.
			BEngineJNI.setListener((ScanDataListener) payload);
			BEngineJNI.RootingCheckEx(0);
			ScanState.setRootingResults(state, new ArrayList<RootingResult>());
			// When the extended check has filled the engine's result cache, results come from the
			// cache; otherwise the synchronous text check is parsed instead.
			if (!BEngineHelper.getScanResultCache(engineHelper).isEmpty()) {
				Set<Long> keys = BEngineHelper.getScanResultCache(engineHelper).keySet();
				for (Long pathId : keys) {
					// A negative key marks an engine error: -20 gives type -2, any other negative
					// gives -1, and the list is cleared so this error is the only entry.
					if (pathId < 0) {
						RootingResult result = new RootingResult();
						if (pathId == -20) {
							result.setType(-2);
						} else
							result.setType(-1);
						ScanState.getRootingResults(state)
								.clear();
						ScanState.getRootingResults(state)
								.add(result);

						return;
					}
					String path = (String) BEngineHelper.getScanResultCache(engineHelper)
							.get(pathId);
					// Each cached value holds the description first and the path second; a value
					// with fewer than two fields ends the loop.
					String[] tuples = path.split(Util.decodeString(""));
					if (tuples.length < 2) {
						return;
					}
					RootingResult result = new RootingResult();
					// Maps the key into the range 1024–2047; for example 3000 % 1024 = 952, and
					// 952 | 0x400 = 1976.
					result.setType((int) (Math.abs(pathId) % 1024) | 0x400);
					result.setPath(tuples[1]);
					result.setDescription(tuples[0]);
					ScanState.getRootingResults(state)
							.add(result);
				}
			} else {
				vResults = BEngineJNI.RootingCheck(context, 0);
				if (vResults != null && vResults.length() > 0) {
					if (vResults.startsWith(DroidXState.decodeString(""))) {
						DXLog.LOGE(Util.decodeString(""),
								DroidXState.decodeString("") + vResults);
						String[] tuples = vResults.substring(2).split(Util.decodeString(""));
						RootingResult result = new RootingResult();
						if (DroidXState.decodeString("").equals(tuples[0])) {
							result.setType(-2);
						} else
							result.setType(-1);
						ScanState.getRootingResults(state)
								.add(result);

						return;
					}
					String[] lines = vResults.split(Util.decodeString(""));
					RootingResult result = new RootingResult();
					// Only one result survives this parse: a lower number is a higher priority,
					// and 14336 means no line has matched yet.
					final int MALWARE_PRIORITY = 8192;
					final int SUSPICIOUS_PRIORITY = 10240;
					final int RISKY_PRIORITY = 12288;
					// 가장 낮은 값(가장 높은 우선순위)의 항목만 결과로 남긴다
					int priority = 14336;
					for (String line : lines) {
						if (line.startsWith(DroidXState.decodeString(""))) {
							String[] tuples = line.split(Util.decodeString(""));
							if (tuples.length < 4) {
								break;
							}
							int type = 0;
							try {
								type = Integer.parseInt(tuples[0]);
							} catch (Exception e) {
							}

							if (type < 0) {
								// A negative type sets only the type and leaves the priority
								// alone, so a later category match can still overwrite the path
								// and description.
								result.setType(type);
							} else {
								String category = tuples[2];
								if (category.equals(Util.decodeString(""))) {
									if (priority > SUSPICIOUS_PRIORITY) {
										priority = SUSPICIOUS_PRIORITY;
										result.setType(priority);
										result.setPath(tuples[1]);
										result.setDescription(tuples[2]);
										result.setDetailDescription(tuples[3]);
									}
								} else if (category.equals(DroidXState.decodeString(""))
										|| category.equals(Util.decodeString(""))) {
									if (priority > RISKY_PRIORITY) {
										priority = RISKY_PRIORITY;
										result.setType(priority);
										result.setPath(tuples[1]);
										result.setDescription(tuples[2]);
										result.setDetailDescription(tuples[3]);
									}
								} else if (category.equals(DroidXState.decodeString(""))) {
									// Within this category the path suffix decides the level: a
									// matching suffix ranks as malware (8192), and anything else
									// ranks as risky (12288).
									if (tuples[1].endsWith(DroidXState.decodeString(""))) {
										if (priority > MALWARE_PRIORITY) {
											priority = MALWARE_PRIORITY;
											result.setType(priority);
											result.setPath(tuples[1]);
											result.setDescription(tuples[2]);
											result.setDetailDescription(tuples[3]);
										}
									} else {
										if (priority <=
												RISKY_PRIORITY) {
											// Skips the line when a risky or stronger match is
											// already held, which gives the same outcome as the
											// guarded branches above.
											continue;
										}
										priority = RISKY_PRIORITY;
										result.setType(priority);
										result.setPath(tuples[1]);
										result.setDescription(tuples[2]);
										result.setDetailDescription(tuples[3]);
									}
								}
							}
						}
					}
					// Exactly one result is added even when no line matched, in which case it
					// keeps whatever values its constructor gave it.
					ScanState.getRootingResults(state)
							.add(result);
				}
			}
			return;
		}
		BEngineHelper.bRunningAsynctask = false;
		// Clears any earlier cancel request before the scan modes start; the loops below treat
		// action 1 as a cancel.
		BEngineHelper.setRunningAction(0);
		if (ScanState.getResultCode(state) ==
				13) {
			ScanState.setScanResults(state, new ArrayList<ScanResult>());
			String[] appInfo = (String[]) payload;
			String packageName = appInfo[0];
			String apkPath = appInfo[1];

			ScanResult scanResult = new ScanResult();
			scanResult.setPackageName(packageName);
			scanResult.setType(0);
			scanResult.setTargetPath(apkPath);

			// The same engine call scans single packages, single files and running-process
			// packages, each time passing the helper's retry count.
			String retval = BEngineJNI.ScanPackage(apkPath, BEngineHelper.getRetryCount(engineHelper));
			DXLog.LOGD(Util.decodeString(""),
					packageName + DroidXState.decodeString("") + apkPath + Util.decodeString("") + retval);

			ScanResult parsedResult = null;
			// A null or blank reply means nothing was found, and only a parsed result that is not
			// null is recorded.
			if (retval != null && !retval.trim().equals("")) {
				parsedResult = BEngineHelper.parseScanResult(engineHelper, retval, scanResult);
			}
			if (parsedResult != null) {
				ScanState.setResultCode(state, 13);
				ScanState.setMessage(state, packageName);
				ScanState.getScanResults(state).add(parsedResult);
			}
			return;
		}
		if (ScanState.getResultCode(state) ==
				14) {
			ScanState.setScanResults(state, new ArrayList<ScanResult>());
			ScanResult result = new ScanResult();
			String dexFilePath = (String) payload;
			File file = new File(dexFilePath);
			// Files under 1000 bytes are skipped, and so is a missing file, since File.length()
			// returns 0 for it.
			if (file.length() < 1000) {
				ScanState.setMessage(state, null);
				ScanState.getScanResults(state)
						.clear();
				return;
			}
			if (context == null) {
				ScanState.setMessage(state, null);
				ScanState.getScanResults(state)
						.clear();
				return;
			}
			PackageInfo pkgInfo = null;
			try {
				pkgInfo = context.getPackageManager()
						.getPackageArchiveInfo(dexFilePath, PackageManager.GET_ACTIVITIES);
			} catch (Exception e) {
				ScanState.setMessage(state, null);
				ScanState.getScanResults(state)
						.clear();
				return;
			}
			// If the archive cannot be read as a package, the package name stays unset but the
			// file is still scanned.
			if (pkgInfo != null) {
				result.setPackageName(pkgInfo.applicationInfo.packageName);
			}
			result.setTargetPath(dexFilePath);
			String retval = BEngineJNI.ScanPackage(dexFilePath, BEngineHelper.getRetryCount(engineHelper));
			DXLog.LOGD(DroidXState.decodeString(""),
					result.getPackageName() + Util.decodeString("") + dexFilePath + DroidXState.decodeString("") + retval);

			ScanResult parsedResult = null;
			if (retval != null && !retval.trim().equals("")) {
				parsedResult = BEngineHelper.parseScanResult(engineHelper, retval, result);
			}
			if (parsedResult != null) {
				ScanState.setMessage(state, dexFilePath);
				ScanState.getScanResults(state)
						.add(parsedResult);
			}
			return;
		}
		if (1 ==
				 ScanState.getResultCode(state)) {
			List activeAppList = (List) payload;
			ScanState.setScanResults(state, new ArrayList<ScanResult>());
			DXLog.LOGD(Util.decodeString(""),
					DroidXState.decodeString("") + activeAppList.size());
			ScanState.setCount(state, activeAppList.size());
			int count = 0;
			for (ActivityManager.RunningAppProcessInfo mInfo : (List<ActivityManager.RunningAppProcessInfo>)activeAppList) {
				// A cancel request stops the walk at once and keeps whatever was collected up to
				// that point.
				if (BEngineHelper.getRunningAction() == 1) {
					return;
				}
				ScanResult scanResult = new ScanResult();
				scanResult.setPackageName(mInfo.processName);
				scanResult.setType(0);
				if (context != null) {
					PackageManager pkgManager = context.getPackageManager();
					PackageInfo packageInfo;
					try {
						packageInfo =
								pkgManager.getPackageInfo(mInfo.processName, 0);
					} catch (PackageManager.NameNotFoundException e1) {
						DXLog.LOGD(Util.decodeString(""),
								DroidXState.decodeString(""));
						continue;
					}

					String sourceDir = packageInfo.applicationInfo.sourceDir;
					// Packages whose source directory starts with the Util.decodeString prefix are
					// not scanned.
					if (sourceDir != null && (sourceDir.startsWith(Util.decodeString("")))) {
						continue;
					}

					scanResult.setTargetPath(sourceDir);
					String retval = BEngineJNI.ScanPackage(sourceDir, BEngineHelper.getRetryCount(engineHelper));
					DXLog.LOGD(DroidXState.decodeString(""),
							mInfo.processName + Util.decodeString("") + sourceDir + DroidXState.decodeString("") + retval);
					ScanResult parsedResult = null;
					if (retval != null && !retval.trim().equals("")) {
						parsedResult = BEngineHelper.parseScanResult(engineHelper, retval, scanResult);
					}
					if (parsedResult != null) {

						// Counts detections, not processes visited, so the third hit among 20
						// processes posts stage 3 of 20.
						count++;

						ScanState.getScanResults(state)
								.add(parsedResult);

						ScanState task = new ScanState(engineHelper);
						ScanState.setResultCode(task, 12);
						ScanState.setCount(task, ScanState.getCount(state));
						ScanState.setStage(task, count);
						ScanState.setMessage(task, parsedResult.getTargetPath());

						BEngineHelper.postTask(engineHelper, task);
					}
				}
			}
			return;
		}
		if (ScanState.getResultCode(state) == 4) {
			BEngineJNI.SetFolderList((String) payload);
			// Sets the code to -2 so that the checks below send this run through writePackageList
			// and CountObjects(-2).
			ScanState.setResultCode(state, 0xFFFFFFFE);
			ScanState.setDetail(state, (String) payload);
		}
		if (ScanState.getResultCode(state) == 5) {
			// When the payload is not an ArrayList the code stays 5, so the package list is
			// skipped and CountObjects receives 5.
			if (payload instanceof ArrayList) {
				ArrayList<String> paths = (ArrayList<String>) payload;
				StringBuilder listStr = new StringBuilder();
				for (String path : paths) {
					listStr.append(path);
					listStr.append('\n');
				}
				DXLog.LOGD(Util.decodeString(""),
						DroidXState.decodeString("") + listStr);
				BEngineJNI.SetFolderList(listStr.toString());
				ScanState.setResultCode(state, 0xFFFFFFFE);
				ScanState.setPaths(state, paths);
			}
		}
		float nCount = 1.0F;
		// Mode 2 becomes -1 and skips the package list; modes 0, 7 and 8 and the -2 folder cases
		// must build it first, and a nonzero return ends the run with empty results.
		if (ScanState.getResultCode(state) == 2) {
			ScanState.setResultCode(state, 0xFFFFFFFF);
		} else if (ScanState.getResultCode(state) != 5 &&
				writePackageList(0) != 0) {
			ScanState.setMessage(state, null);
			ScanState.getScanResults(state)
					.clear();

			return;
		}

		Util.decodeString("");

		String countText;
		if (ScanState.getResultCode(state) == 7) {
			// Mode 7 counts objects as mode 4 does; every other mode passes its current code
			// through.
			countText = BEngineJNI.CountObjects(4);
		} else {
			countText = BEngineJNI.CountObjects(ScanState.getResultCode(state));
		}
		try {
			// When the count text does not parse, nCount keeps its initial 1.0, so the engine
			// scans with a count of 1.
			nCount = Integer.parseInt(countText);
		} catch (Exception eex) {
			DXLog.LOGE(DroidXState.decodeString(""),
					Util.decodeString("") + eex.getMessage());
		}

		ScanState.setCount(state, (int) nCount);
		BEngineJNI.ScanObjectsThread(ScanState.getCount(state), 2);

		String line = DroidXState.decodeString("");

		final int MAX_TRY_GETENGINESTATUS = 3;
		int nLoopCount = 0;
		// Polling goes on while the status line starts with a comma; any other line ends the loop
		// and is handed to parseScanResults as the final report.
		while (line.length() > 0 && line.charAt(0) == ',') {

			BEngineHelper.bRunningAsynctask = true;

			// While a cancel is pending, the engine is polled with a fixed 300 ms pause for up to
			// four more turns; otherwise the pause is 400 ms after an unchanged line and 100 ms
			// after a changed one.
			if (BEngineHelper.getRunningAction() == 1
					&& nLoopCount <= MAX_TRY_GETENGINESTATUS) {

				try {
					line = BEngineJNI.GetEngineStatus(BEngineHelper.getRunningAction());
					Thread.sleep(300);
				} catch (InterruptedException e) {
					DXLog.LOGE(Util.decodeString(""),
							DroidXState.decodeString("") + e.getMessage());
				}
			} else
				try {
					String old_line = line;
					line = BEngineJNI.GetEngineStatus(BEngineHelper.getRunningAction());
					if (old_line.equals(line))
						Thread.sleep(400);
					else
						Thread.sleep(100);
				} catch (InterruptedException e) {
					DXLog.LOGE(Util.decodeString(""),
							DroidXState.decodeString("") + e.getMessage());
				}
			if (!line.startsWith(Util.decodeString(""))) {
				// The first three non-error replies are discarded and the line is reset. After
				// that, the reply is logged unless a cancel is pending, and then it is used for
				// progress.
				if (nLoopCount >= MAX_TRY_GETENGINESTATUS && BEngineHelper.getRunningAction() != 1) {
					DXLog.LOGI(Util.decodeString(""),
							DroidXState.decodeString("") + line);
				} else if (nLoopCount < MAX_TRY_GETENGINESTATUS) {
					nLoopCount++;
					line = DroidXState.decodeString("");
					continue;
				}
				// A limit of 3 keeps any further separators inside the message field; a stage that
				// fails to parse is printed and skipped without stopping the loop.
				String[] tuples = line.split(Util.decodeString(""), 3);
				try {
					if (BEngineHelper.getRunningAction() == 0) {
						ScanState task = new ScanState(engineHelper);
						ScanState.setResultCode(task, 12);
						ScanState.setCount(task, ScanState.getCount(state));
						ScanState.setStage(task, Integer.parseInt(tuples[1]));
						ScanState.setMessage(task, tuples[2]);

						BEngineHelper.postTask(engineHelper, task);
					}
				} catch (Exception er) {
					er.printStackTrace();
				}
				nLoopCount++;
			} else {
				String errorLine = line;
				DXLog.LOGE(DroidXState.decodeString(""),
						Util.decodeString("") + errorLine);
				// An error reply is replaced by one of two fixed lines, chosen by its first field
				// after the two-character prefix, and that line is then parsed as the result.
				String[] tuples = errorLine.substring(2).split(DroidXState.decodeString(""));
				if (Util.decodeString("").equals(tuples[0])) {
					errorLine = DroidXState.decodeString("");
				} else
					errorLine = Util.decodeString("");
				line = errorLine;
				break;
			}
		}
		// A cancelled scan always ends with an empty list instead of a partial report.
		if (BEngineHelper.getRunningAction() == 0) {
			ScanState.setScanResults(state, parseScanResults(line));
		} else {
			ScanState.setScanResults(state, new ArrayList<ScanResult>());
		}
		BEngineHelper.bRunningAsynctask = false;
	}

	/**
	 * 검사 결과 문자열을 ArrayList<ScanResult> 형태로 변환
	 *
	 * @param line: 파싱할 문자열
	 */
	private ArrayList<ScanResult> parseScanResults(String line) {
		ArrayList<ScanResult> rootingResults = new ArrayList<ScanResult>();
		if (line.startsWith(Util.decodeString(""))) {
			DXLog.LOGE(DroidXState.decodeString(""),
					Util.decodeString("") + line);
			// An error report yields a single result: the text after the four-character prefix
			// selects type -2, and anything else gives -1.
			line = line.substring(4);
			ScanResult result = new ScanResult();
			if (DroidXState.decodeString("").equals(line)) {
				result.setType(-2);
			} else
				result.setType(-1);
			rootingResults.add(result);

			return rootingResults;
		}

		String[] tmpString = line.split(Util.decodeString(""));
		// The last split segment is never parsed, so five segments give four records; a lone
		// segment gives none.
		String nCount = Integer.toString(tmpString.length - 1);
		int threatCount = 0;
		for (int i = 0; i < tmpString.length - 1; i++) {
			String[] tuples = tmpString[i].split(DroidXState.decodeString(""));
			if (tuples.length >= 4) {
				ScanResult result = new ScanResult();
				String packageName = getPackageNameFromApk(tuples[1]);
				result.setPackageName(packageName);
				result.setTargetPath(tuples[1]);
				// A path starting with either prefix gets type 0, and every other path gets type
				// 1.
				if (tuples[1].startsWith(Util.decodeString("")) ||
						tuples[1].startsWith(DroidXState.decodeString(""))) {
					result.setType(0);
				} else {
					result.setType(1);
				}
				// Severity maps 0 to clean, values below 10 (negatives too) to 1, and 10 or more
				// to 2; for example "15" gives 2. A non-numeric field throws here, and run catches
				// it.
				if (Integer.parseInt(tuples[3]) == 0) {
					result.setResultCode(0);
				} else if (Integer.parseInt(tuples[3]) < 10) {
					result.setResultCode(1);
				} else
					result.setResultCode(2);

				result.setDescription(tuples[2]);
				String description2 = "";

				result.setDescription2(description2);

				// Clean entries are dropped, so the list holds only detections.
				if (result.getResultCode() != 0) {
					rootingResults.add(result);
					DXLog.LOGD(Util.decodeString(""),
							DroidXState.decodeString("") + (i + 1) + Util.decodeString("") + nCount + DroidXState.decodeString("") + tuples[2] +
									Util.decodeString("") + tuples[1] + DroidXState.decodeString("") + packageName);
					threatCount++;
				}
			}
		}
		DXLog.LOGD(Util.decodeString(""),
				DroidXState.decodeString("") + threatCount);
		if (threatCount == 0) {
			DXLog.LOGD(Util.decodeString(""),
					DroidXState.decodeString(""));
		}
		return rootingResults;
	}

	/**
	 * 설치된 package에 대한 정보를 엔진의 PackageBuild로 전달한다.
	 */
	private int writePackageList(int mode) {
		// Returns -1 for a null package manager, -3 when the lookup throws (a null context
		// included), -2 for a null list and 0 after sending the list.
		PackageManager pkgManager;
		List appList;
		try {
			pkgManager = context.getPackageManager();
			if (pkgManager == null) {
				return -1;
			}

			appList = context.getPackageManager().getInstalledApplications(0);

		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}

		if (appList == null) {
			return -2;
		}

		// The engine receives an opening call, one record per app that is written, and a closing
		// call, all with the same mode.
		BEngineJNI.PackageBuild(mode, DroidXState.decodeString(""));
		for (int i = 0; i < appList.size(); i++) {
			String packageName = ((ApplicationInfo) appList.get(i)).packageName;
			boolean isWriteData = true;
			boolean isSystemApp;
			// Bit 0x0001 is ApplicationInfo.FLAG_SYSTEM; system apps are written only when
			// includeSystemApps is nonzero.
			if (((((ApplicationInfo) appList.get(i)).flags & 0x0001) == 0)) {
				isSystemApp = false;
			} else {
				if (includeSystemApps == 0) {
					isWriteData = false;
				}
				isSystemApp = true;
			}

			if (isWriteData) {
				StringBuilder query = new StringBuilder(Util.decodeString(""));
				query.append(packageName);
				query.append(',');
				query.append(((ApplicationInfo) appList.get(i)).sourceDir);
				query.append(',');
				if (isSystemApp)
					query.append(DroidXState.decodeString(""));
				else
					query.append(Util.decodeString(""));
				try {
					// A null installer name is appended as the text "null" by StringBuilder; an
					// exception leaves that field out but the record is still sent.
					query.append(pkgManager.getInstallerPackageName(packageName));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				query.append(DroidXState.decodeString(""));

				// Mode 1 adds requested permissions plus receiver and service permissions, one per
				// line; a failure stops collecting for that app, but the record is still sent.
				if (mode == 1) {
					try {
						PackageInfo packageInfo;
						packageInfo = pkgManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
						if (packageInfo.requestedPermissions != null) {
							for (String permission : packageInfo.requestedPermissions) {
								query.append(permission);
								query.append('\n');
							}
						}
						packageInfo = pkgManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
						if (packageInfo != null) {
							if (packageInfo.receivers != null) {
								for (int j = 0; j < packageInfo.receivers.length; j++) {
									if (packageInfo.receivers[j].permission != null &&
											packageInfo.receivers[j].permission.length() > 0) {
										String permission = packageInfo.receivers[j].permission;
										if (permission != null && permission.length() > 0) {
											query.append(permission);
											query.append('\n');
										}
									}
								}
							}
						}
						packageInfo = pkgManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
						if (packageInfo != null) {
							if (packageInfo.services != null) {
								for (int j = 0; j < packageInfo.services.length; j++) {
									if (packageInfo.services[j].permission != null &&
											packageInfo.services[j].permission.length() > 0) {
										String permission = packageInfo.services[j].permission;
										if (permission != null && permission.length() > 0) {
											query.append(permission);
											query.append('\n');
										}
									}
								}
							}
						}
					} catch (Exception eex) {
						eex.printStackTrace();
					}
				}

				query.append(Util.decodeString(""));
				BEngineJNI.PackageBuild(mode, query.toString());
			}
		}
		BEngineJNI.PackageBuild(mode, DroidXState.decodeString(""));
		return 0;
	}

	/**
	 * Get the package name from apk file.
	 *
	 * @return the package name
	 */
	private String getPackageNameFromApk(String apkPath) {
		// Returns an empty string when the archive cannot be read as a package; it needs a
		// non-null context.
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;

		try {
			info = pm.getPackageArchiveInfo(apkPath, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info != null) {
			return info.applicationInfo.packageName;
		} else {
			return "";
		}
	}
}
