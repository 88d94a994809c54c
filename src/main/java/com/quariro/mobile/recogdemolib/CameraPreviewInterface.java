/*
 * Wraps a CameraHandler for one Activity. The constructor checks the license. onCreate sets up the
 * recognition engine and the camera for the chosen recogType, and the camera module's callbacks
 * are passed on to the caller's listeners. A still capture ends in pictureCallback, which maps the
 * on-screen guide rectangle into picture coordinates and reports it through
 * MoveToRecognizeActivityListener. Preview frames go to previewPictureCallback, which starts an
 * async recognition or copy-check task; the result comes back to recognitionCallback, which either
 * ends, reports failure or asks for the next frame. The shared previewRecogInProgress flag stops
 * new clicks and tasks while work is marked as running. The setters must be called before
 * onCreate, which reads them, followed by initLayout, the onResume/onPause lifecycle calls and
 * finally release.
 */
package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quariro.izmobilereader.CopyCheckResult;
import com.quariro.izmobilereader.IZMobileReaderLicenseJNI;
import com.quariro.izmobilereader.IZMobileleader;
import com.quariro.mobile.camera.CameraHandler;
import com.quariro.mobile.camera.module.CameraConstants;
import com.quariro.mobile.camera.module.CameraInterfaceModule;
import com.quariro.mobile.camera.module.CameraStatus;
import com.quariro.mobile.camera.module.CameraUtilities;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recognize.CopyCheckTask;
import com.quariro.mobile.recognize.CopyCheckTaskNoRecog;
import com.quariro.mobile.recognize.PassportPreviewRecogTask;
import com.quariro.mobile.recognize.PreviewRecogTask;
import com.quariro.mobile.util.BeepSoundPool;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.overlay.CameraOverlayView;

import java.util.Vector;

/**
 * 카메라 뷰 인터페이스
 *
 */
public class CameraPreviewInterface implements View.OnClickListener {
	
	/**
	 * Receives the outcome of a still capture: a crop rectangle in picture coordinates and a
	 * result code. A computed rectangle comes with -1, and -1979019264 is sent when no image is
	 * available or processing throws. onCameraStarted fires about 500 ms after each preview start.
	 */
	public interface MoveToRecognizeActivityListener {
		public void callback(Rect validIdCardImageRect, int nResultCode);
		public void onCameraStarted();
	}

	/**
	 * Relayed from the camera module through takePictureFailedCallback, and only when one has been
	 * set.
	 */
	public interface TakePictureFailedListener {
		public void callback();
	}

	/**
	 * Relayed from the camera module through startCameraFailedCallback, and only when one has been
	 * set.
	 */
	public interface StartCameraFailedListener {
		public void callback();
	}

	public interface PreviewPassportRecognizeListener {
		public void callback();
	}
	
	/**
	 * Handed straight to the CameraHandler by setSwitchModeCallbackListener; this class never
	 * calls it itself.
	 */
	public interface SwitchModeCallbackListener {
		void manualToPreviewCallback();
		void previewToManualCallback();

	}

	/**
	 * Passed directly to the CameraHandler by setPreviewCallbackListener.
	 */
	public interface PreviewCallbackListener {
		public void onPreviewImage(byte[] data, int width, int height);
	}
	
	/**
	 * Base listener for preview recognition; recognitionCallback checks which subtype the caller
	 * supplied to decide how failures are reported and whether to retry.
	 */
	public interface PreviewRecognizeListener {
		public void onRecognitionStarted();
		public void onRecognitionEnded();
	}
	
	/**
	 * With this subtype a success counts only once onCheckValidation returns true. Failures are
	 * counted until PREVIEW_RECOG_FAIL_CNT_LIMIT is reached, and only then is onRecognitionFailed
	 * called. The copy-check path in previewPictureCallback casts the listener to this type.
	 */
	public interface PreviewRecognizeCheckListener extends PreviewRecognizeListener {
		public void onRecognitionFailed(final int recogType, final int nResultCode);
		public boolean onCheckValidation();
	}
	
	/**
	 * With this subtype only result code 20 is reported through onRecognitionFailed, together with
	 * the raw result bytes, and a retry follows. Any other failure code stops without asking for
	 * another frame.
	 */
	public interface PreviewRecognizeResultListener extends PreviewRecognizeListener {
		public void onRecognitionFailed(final int nResultCode, final byte[] recogResult);
	}
	
	/**
	 * Used only in copy-check-only mode; onRecognitionStarted is called for every copy-check-only
	 * picture callback, even when copyCheckOnlyEnable is false.
	 */
	public interface CopyCheckOnlyRecognizeListener {
		public void onRecognitionStarted();
		public void onRecognitionEnded();
		public void onRecognitionFailed(int errCode, int nResultCode);
	}

	/**
	 * Minimum gap in milliseconds between two accepted capture-button clicks, measured against
	 * SystemClock.elapsedRealtime.
	 */
	private static final long CLICK_INTERVAL = 1000;
	private Activity activity;
	private MoveToRecognizeActivityListener moveToRecognizeListener;
	private PreviewRecognizeListener previewRecognizeListener;
	private TakePictureFailedListener takePictureFailedListener;
	private StartCameraFailedListener startCameraFailedListener;

	private FrameLayout previewContainer;

	private CameraOverlayView overlayView;
	
	/**
	 * Chooses the engine domain, model files, preview size limit and capture path. initialize sets
	 * it to 1, and setRecogType must be called before onCreate to change it.
	 */
	private int recogType;
	/**
	 * Types the license allows, taken from getRecognitionType; when null or empty, onCreate skips
	 * the type check.
	 */
	private int[] recogTypes;
	/**
	 * Read only in onCreate for recogType 4: values 1, 2 and 0 select different language codes and
	 * lex files, and any other value leaves the language unset.
	 */
	private int languageType;
	private CameraHandler cameraHandler;
	private CameraConstants.MLCameraMode cameraMode;
	/**
	 * Set and cleared by previewStartListener; the runnable posted by initLayout defers the layout
	 * through layoutPending while this is false.
	 */
	private boolean cameraOpened;
	/**
	 * True when layout was requested before the camera opened; onCameraOpened then runs initLayout
	 * once and clears it.
	 */
	private boolean layoutPending;
	private View captureButton;
	private boolean autoCapture;
	/**
	 * Turns on the frame-by-frame recognition loop. copyCheckStart and
	 * setContinuePreviewRecognition do nothing while it is false, and releaseEngine clears it.
	 */
	private boolean previewPictureRecog;
	private boolean previewCaptureEnable;
	
	// 사본 감지
	private boolean copyCheckEnable;
	/**
	 * When true, the capture button and takePicture request a copy-check-only picture instead of a
	 * normal still.
	 */
	private boolean copyCheckOnlyEnable;

	/**
	 * Time of the last accepted click; the starting value 0 lets the first click through.
	 */
	private long lastClickTime = 0;
	/**
	 * Extra delay in ms before the first frame request after preview start; 0 requests it right
	 * away.
	 */
	public int TAKE_PICTURE_DELAY_TIME = 0;


	/**
	 * The camera module reads these auto-capture settings through cameraCallback, so changes made
	 * through the setters apply to its later reads.
	 */
	public int AUTO_CAPTRUE_WAIT_TIME = 1000;
	public float AUTO_CAPTURE_THRESHOLD_INNER = 0.1f;
	public float AUTO_CAPTURE_THRESHOLD_OUTER = 0.05f;

	/**
	 * Gate shared by the click handler, the frame callback and the release handler. While it is
	 * true, clicks are ignored, no new preview task is started and the release message calls
	 * release again instead of releasing the engine.
	 */
	public boolean previewRecogInProgress = false;
	/**
	 * Guide rectangles from setGuideRect, handed to each preview and copy-check task when it
	 * starts; main is the validate rect, sub the invalidate one.
	 */
	private Rect subGuideRect;
	private Rect mainGuideRect;

	/**
	 * Engine option strings applied in onCreate only for recogType 17 when ENGINE_TEST_MODE is on.
	 */
	private String engineSplits;
	private String engineDevVer;
	private IZMobileleader mobileReader;

	/**
	 * Message code that the handler treats as a release request.
	 */
	private final int RELEASE_WHAT = 0x0100;

	/**
	 * Counts failed preview recognitions when the listener is a check listener; reset by onCreate,
	 * release and clearPreviewRecogFailCnt.
	 */
	private int previewRecogFailCnt = 0;
	private CopyCheckOnlyRecognizeListener copyCheckOnlyListener;
	private int initCounter = 0;

	/**
	 * Display-space region mapped instead of the overlay guide rect when a still capture finishes
	 * for recogType 10.
	 */
	private Rect mrzRoi;

	/**
	 * Lets the camera module enable or disable the capture button, get the overlay and read the
	 * current auto-capture settings from this object.
	 */
	private CameraInterfaceModule.CameraCallbackInterface cameraCallback = new CameraInterfaceModule.CameraCallbackInterface() {

		public void setButtonEnabled(boolean enabled) {
			setButtonsEnabled(enabled);
		}

		public CameraOverlayView getOverlayView() {
			return overlayView;
		}

		public int getAutoCaptureWaitTime() {
			return AUTO_CAPTRUE_WAIT_TIME;
		}

		public float getAutoCaptureThresholdOuter() {
			return AUTO_CAPTURE_THRESHOLD_OUTER;
		}

		public float getAutoCaptureThresholdInner() {
			return AUTO_CAPTURE_THRESHOLD_INNER;
		}
	};

	/**
	 * Tracks whether the camera is open, applies a pending layout and starts the first frame
	 * request after preview begins.
	 */
	private CameraInterfaceModule.PreviewStartNotificationListener previewStartListener = new CameraInterfaceModule.PreviewStartNotificationListener() {

		/**
		 * 카메라가 제대로 오픈되었음을 리스너에서 통지받았을때 호출
		 */
		@Override
		public void onCameraOpened() {
			CommonUtils.log("d", "mleader onCameraopended");
			cameraOpened = true;
			// If the user stopped the camera before it finished opening (onPause(true) or
			// onResume(false)), the flag is consumed and the preview is stopped on a later
			// message-loop pass, skipping any pending layout.
			if (CameraStatus.cameraStoppedByUser) {
				CameraStatus.cameraStoppedByUser = false;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						stopCameraPreview();
					}
				}, 0);

				return;
			}

			// Runs a layout that initLayout deferred because the camera was not yet open.
			if (layoutPending) {
				layoutPending = false;
				initLayout();
			}
		}

		@Override
		public void onCameraReleased() {
			CommonUtils.log("d", "mleader onCamerareleased");
			cameraOpened = false;
		}

		@Override
		public void onStartCameraPreview() {

			// Waits 500 ms after preview start, then waits TAKE_PICTURE_DELAY_TIME more if any
			// capture mode is on, and requests a frame. With a delay of 300, the request comes
			// about 800 ms after preview start.
			new Handler().postDelayed(new Runnable() {

				public void run() {
					if (autoCapture || previewCaptureEnable || previewPictureRecog) {
						if (TAKE_PICTURE_DELAY_TIME != 0) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									// Types other than 10 use the one-shot preview picture unless
									// preview recognition is on without FIND_EDGE_ON_PREVIEW. Type
									// 10, or preview recognition without edge finding, uses
									// mlTakePreviewPictureRecog. For example, type 1 with
									// previewPictureRecog true and FIND_EDGE_ON_PREVIEW false goes
									// to mlTakePreviewPictureRecog.
									if (recogType != 10 && (!previewPictureRecog || MIDReaderProfile.getInstance().FIND_EDGE_ON_PREVIEW)) {
										cameraHandler.takeOneShotPreviewPicture();
									} else {
										cameraHandler.mlTakePreviewPictureRecog();
									}
								}
							}, TAKE_PICTURE_DELAY_TIME);
						} else {
							if (recogType != 10 && (!previewPictureRecog || MIDReaderProfile.getInstance().FIND_EDGE_ON_PREVIEW)) {
								cameraHandler.takeOneShotPreviewPicture();
							} else {
								cameraHandler.mlTakePreviewPictureRecog();
							}
						}

					}
					// Called whether or not a frame was requested, and right away in the
					// zero-delay case; moveToRecognizeListener must be non-null by now.
					moveToRecognizeListener.onCameraStarted();
				}
			}, 500);
		}

	};

	/**
	 * Passes the failure on only when the caller registered a listener.
	 */
	private CameraInterfaceModule.StartCameraFailedCallbackListener startCameraFailedCallback = new CameraInterfaceModule.StartCameraFailedCallbackListener() {

		@Override
		public void callback() {
			if (startCameraFailedListener != null) {
				startCameraFailedListener.callback();
			}
		}
	};

	/**
	 * Passes the failure on only when the caller registered a listener.
	 */
	private CameraInterfaceModule.TakePictureFailedCallbackListener takePictureFailedCallback = new CameraInterfaceModule.TakePictureFailedCallbackListener() {

		@Override
		public void callback() {
			if (takePictureFailedListener != null) {
				takePictureFailedListener.callback();
			}
		}
	};

	/**
	 * Handles a finished still capture. It clears the in-progress flag, may save the raw image or
	 * finish in capture-only mode, then works out the crop rectangle for the listener.
	 */
	private CameraInterfaceModule.PictureCallbackListener pictureCallback = new CameraInterfaceModule.PictureCallbackListener() {

		@Override
		public void callback() {

			// Cleared first, so a later click can capture again even when the steps below return
			// early.
			previewRecogInProgress = false;

			if(MIDReaderProfile.getInstance().SAVE_IMAGE_MODE) {
				CommonUtils.saveOriginRawImage(activity.getApplicationContext());
			}

			// In capture-only mode the activity finishes with result 123456, and no crop rectangle
			// is reported.
			if(MIDReaderProfile.getInstance().ONLY_CAPTURE_IMAGE_MODE) {
				activity.setResult(123456);
				activity.finish();
				return;
			}

			Rect validIdCardImageRect = new Rect();
			try {
				Bitmap originImageBitmap = RecognizeResult.getInstance().getOriginImage();
				if(MIDReaderProfile.getInstance().SAVE_IMAGE_ALL) {
					CommonUtils.saveFile(activity.getApplicationContext(), CommonUtils.bitmapToByteArray(originImageBitmap), MIDReaderProfile.getInstance().SAVE_IMAGE_FOLDER, "origin_image.jpg");
				}
				// A missing original image is reported with the same code as an exception, along
				// with an empty rect.
				if (originImageBitmap == null) {
					moveToRecognizeListener.callback(validIdCardImageRect, -1979019264);
					return;
				}
				int pictureWidth = originImageBitmap.getWidth();
				int pictureHeight = originImageBitmap.getHeight();
				Point pictureSize = new Point(pictureWidth, pictureHeight);
	
				// crop을 위해 좌표 공간에 맞게 변환한다.
				if (recogType == 10) {
					// Type 10 maps mrzRoi from overlay size through preview resolution to picture
					// size; a null overlayView throws here and reaches the error report in the
					// catch block.
					validIdCardImageRect = CommonUtils.convertDisplayROIToPictureROI(new Point(overlayView.getWidth(), overlayView.getHeight()), new Point((int) cameraHandler.getPreviewResolution().x, cameraHandler.getPreviewResolution().y),
							new Point(pictureSize.x, pictureSize.y), mrzRoi);
					moveToRecognizeListener.callback(validIdCardImageRect, -1);
				} else {
					if (overlayView == null) {
						// overlayView 가 null 일때 전체 rect 를 validIdCardImageRect 로 한다.
						validIdCardImageRect = new Rect(0, 0, pictureSize.x, pictureSize.y);
		
						// Without an overlay, the whole picture is the crop, and CROP_POINT_RECT
						// becomes a centred box on the container. Its width is 6/7 of the
						// container width in portrait and 2/3 otherwise, and its height is 0.63 of
						// that width. A 1080 by 1920 portrait container gives 925 by 582 at left
						// 77, top 669.
						int outRealRectWidth = MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT ? previewContainer.getWidth() * 6 / 7 : previewContainer.getWidth() * 2 / 3;
						int outRealRectHeight = (int) (outRealRectWidth * 0.63f);
		
						int marginLeft = (previewContainer.getWidth() - outRealRectWidth) / 2;
						int marginTop = (previewContainer.getHeight() - outRealRectHeight) / 2;
		
						MIDReaderProfile.getInstance().CROP_POINT_RECT = new Rect(marginLeft, marginTop, outRealRectWidth + marginLeft, outRealRectHeight + marginTop);
					} else {
						// Otherwise the overlay's guide rect is mapped into picture space, and
						// CROP_POINT_RECT keeps the unmapped display rect.
						validIdCardImageRect = CommonUtils.convertDisplayROIToPictureROI(new Point(overlayView.getWidth(), overlayView.getHeight()), new Point((int) cameraHandler.getPreviewResolution().x, cameraHandler.getPreviewResolution().y),
								new Point(pictureSize.x, pictureSize.y), overlayView.getGuideRect());
						MIDReaderProfile.getInstance().CROP_POINT_RECT = overlayView.getGuideRect();
						// Types 1 and 3 widen the mapped rect with a 0.2 margin, passing the
						// picture size to addMarginToROI.
						if (recogType == 1 || recogType == 3) {
							validIdCardImageRect = CommonUtils.addMarginToROI(validIdCardImageRect, 0.2f, new Point(pictureSize.x, pictureSize.y));
						}
					}
				
					// Type 7 still updates CROP_POINT_RECT above but reports a rect of all -1
					// instead of the mapped one.
					if(recogType == 7) {
						moveToRecognizeListener.callback(new Rect(-1,-1,-1,-1), -1);
						return;
					}
					moveToRecognizeListener.callback(validIdCardImageRect, -1);
				}
			} catch (Exception e) {
				// Any exception reports the error code with whatever rect was computed so far,
				// which may still be the empty one.
				moveToRecognizeListener.callback(validIdCardImageRect, -1979019264);
				if(MIDReaderProfile.getInstance().DEBUGABLE) {
					e.printStackTrace();
				} else {
					CommonUtils.log("e", "error 2");
				}
			}

		}
	};

	/**
	 * Receives each preview frame as NV21 bytes with optional detected points and starts an async
	 * task only if none is marked in progress. Frames are dropped while no preview listener is
	 * set.
	 */
	private CameraInterfaceModule.PreviewPictureCallbackListener previewPictureCallback = new CameraInterfaceModule.PreviewPictureCallbackListener() {

		@Override
		public void callback(byte[] nv21, final Point[] points) {
			if(previewRecognizeListener == null) return;

			if (recogType == 10) {
				// The in-progress flag is set inside the UI-thread runnable, so a frame that
				// arrives before that runnable runs can also pass this check.
				if (!previewRecogInProgress) {
					// 미리보기 인식 할 프리뷰인식타스크
					previewRecognizeListener.onRecognitionStarted();
					// Type 10 always uses PassportPreviewRecogTask, sized by the current preview
					// resolution.
					final PassportPreviewRecogTask passportTask = new PassportPreviewRecogTask(activity, nv21, getPreviewResolution().x, getPreviewResolution().y, mobileReader);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							previewRecogInProgress = true;
							passportTask.setCallback(recognitionCallback);
							passportTask.setGuideRect(mainGuideRect, subGuideRect);
							passportTask.execute();
						}
					});
				}
			} else {
				if (!previewRecogInProgress) {
					// After recognitionCallback enables copy checking on a validated success, the
					// next frame runs a CopyCheckTask instead of recognition. A false check result
					// marks MICCFAIL, and the recognition is ended either way.
					if(RecognizeResult.getInstance().enableCopyCheck()) {
						CommonUtils.log("i", "mleader CopyChecking  " + RecognizeResult.getInstance().enableCopyCheck());
						final CopyCheckTask copyCheckTask = new CopyCheckTask(activity, nv21, getPreviewResolution().x, getPreviewResolution().y, mobileReader, points) {
							@Override
							public void completeCopyCeckTask(boolean copyCheckResult) {
								// This cast needs the preview listener to be a
								// PreviewRecognizeCheckListener; in this class, copy checking is
								// turned on only from that branch of recognitionCallback.
								PreviewRecognizeCheckListener checkListener = (PreviewRecognizeCheckListener) previewRecognizeListener;
								if(!copyCheckResult) {
									RecognizeResult.getInstance().getIDCardRecognizeResult().setCopyCheckResult(CopyCheckResult.MICCFAIL);
								}
								checkListener.onRecognitionEnded();
							}
						};
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								copyCheckTask.setCallback(recognitionCallback);
								copyCheckTask.execute();
								previewRecogInProgress = true;
							}
						});
					} else {
						CommonUtils.log("i", "mleader processIdCardRecognition  " + previewRecogInProgress);
						previewRecognizeListener.onRecognitionStarted();
						// The sixth argument is false only for type 17, and the last tells the
						// task whether the listener is a PreviewRecognizeResultListener.
						final PreviewRecogTask previewTask = new PreviewRecogTask(activity, nv21, getPreviewResolution().x, getPreviewResolution().y, mobileReader,
																				  (recogType != 17), points,
																				  previewRecognizeListener instanceof PreviewRecognizeResultListener);
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								previewTask.setCallback(recognitionCallback);
								previewTask.setGuideRect(mainGuideRect, subGuideRect);
								previewTask.execute();
								previewRecogInProgress = true;
							}
						});
					}

				}
			}
		}
	};

	/**
	 * Runs after a copy-check-only picture: it reports the start, then runs CopyCheckTaskNoRecog
	 * on the UI thread if copyCheckOnlyEnable is set. A failed check marks MICCFAIL before the end
	 * is reported. copyCheckOnlyListener must be set before this fires.
	 */
	private CameraInterfaceModule.CopyCheckOnlyPictureCallbackListener copyCheckOnlyPictureCallback = new CameraInterfaceModule.CopyCheckOnlyPictureCallbackListener() {

		@Override
		public void callback() {

			copyCheckOnlyListener.onRecognitionStarted();

			if(copyCheckOnlyEnable) {
				CommonUtils.log("i", "mleader CopyChecking  " + RecognizeResult.getInstance().enableCopyCheckOnly());
				final CopyCheckTaskNoRecog copyCheckTask = new CopyCheckTaskNoRecog(activity, getPreviewResolution().x, getPreviewResolution().y, mobileReader) {
					@Override
					public void completeCopyCeckTask(boolean copyCheckResult) {
						if(!copyCheckResult) {
							RecognizeResult.getInstance().setCopyCheckResult(CopyCheckResult.MICCFAIL);
						}
						copyCheckOnlyListener.onRecognitionEnded();
					}
				};
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						copyCheckTask.setGuideRect(mainGuideRect, subGuideRect);
						copyCheckTask.execute();
						previewRecogInProgress = true;
					}
				});
			}
		}
	};

	/**
	 * Completion handler for preview tasks. For type 17 it first tells the overlay whether an edge
	 * was found, then branches on the listener subtype. Any branch that does not return ends in
	 * setContinuePreviewRecognition, which asks for the next frame.
	 */
	private PassportPreviewRecogTask.RecognitionCallback recognitionCallback = new PassportPreviewRecogTask.RecognitionCallback() {

		@Override
		public void onComplete(boolean isSuccess, int nResultCode, byte[] recogResult) {
			if(recogType == 17) {
				overlayView.foundEdgeCallBack(isSuccess, null);
			}

			// Stops when the activity is gone or finishing, so no listener is called and no new
			// frame is requested.
			if(activity == null || activity.isFinishing()) {
				CommonUtils.log("e", "mleader recog RETURNS!!");
				return;
			} else if(previewRecognizeListener instanceof PreviewRecognizeCheckListener) {
				PreviewRecognizeCheckListener checkListener = (PreviewRecognizeCheckListener) previewRecognizeListener;
				// Success needs both the task result and the listener's own validation. With copy
				// checking on, a validated result requests a copy-check picture instead of ending.
				if (isSuccess && checkListener.onCheckValidation()) {
					if(copyCheckEnable) {
						// 사본 감지로 넘어감!!
						RecognizeResult.getInstance().setEnableCopyCheck(true);
						copyCheckStart();
					} else {
						checkListener.onRecognitionEnded();
					}
					return;
				} else {
					previewRecogFailCnt++;
					logResultCode(nResultCode);
					CommonUtils.log("i","previewRecogFailCnt : " + previewRecogFailCnt);
					// With a limit of 3, the first two failures retry, and the third calls
					// onRecognitionFailed without asking for another frame; the counter is not
					// reset here.
					if (previewRecogFailCnt >= MIDReaderProfile.getInstance().PREVIEW_RECOG_FAIL_CNT_LIMIT) {
						checkListener.onRecognitionFailed(recogType, nResultCode);
						return;
					}
				}
			} else if (previewRecognizeListener instanceof PreviewRecognizeResultListener) {
				if (isSuccess) {
					previewRecognizeListener.onRecognitionEnded();
					return;
				} else {
					// Only code 20 is reported and then retried; every other failure code returns
					// without a new frame request.
					switch(nResultCode) {
					case 20: // recognize 단계 fail
						((PreviewRecognizeResultListener) previewRecognizeListener).onRecognitionFailed(nResultCode, recogResult);
						break;
					default:
						return;
					}
				}
				CommonUtils.log("d", "mleader keep recoging");
			} else {
				// A plain PreviewRecognizeListener ends on success and retries quietly on failure.
				if (isSuccess) {
					previewRecognizeListener.onRecognitionEnded();
					return;
				}
				CommonUtils.log("d", "mleader keep recoging");
			}
			setContinuePreviewRecognition();

		}
	};

	/**
	 * Lets the caller restart the failure count before a new round of preview recognition.
	 */
	public void clearPreviewRecogFailCnt() {
		previewRecogFailCnt = 0;
	}

	/**
	 * Acts only in preview recognition mode. It clears the in-progress flag before the request,
	 * because previewPictureCallback starts no task while the flag is set.
	 */
	public void copyCheckStart() {
		if(previewPictureRecog) {
			previewRecogInProgress = false;
			cameraHandler.takeCopyCheckPicture();
		}
	}

	public float getAutoCaptureThresholdInner() {
		return AUTO_CAPTURE_THRESHOLD_INNER;
	}

	public float getAutoCaptureThresholdOuter() {
		return AUTO_CAPTURE_THRESHOLD_OUTER;
	}

	public CameraOverlayView getOverlayView() {
		return overlayView;
	}

	/**
	 * Delegates to the CameraHandler, which the constructor creates.
	 */
	public Point getPictureSize() {
		return cameraHandler.getPictureSize();
	}

	/**
	 * Delegates to the CameraHandler; previewPictureCallback uses this size for each task it
	 * creates.
	 */
	public Point getPreviewResolution() {
		return cameraHandler.getPreviewResolution();
	}

	/**
	 * Sizes the preview container from the preview resolution and the full screen size, then
	 * attaches the overlay above the preview. On API 17+ the real metrics are used, so system bars
	 * are included. It returns quietly while the camera has no preview resolution.
	 */
	public void initLayout() {
		Point point = cameraHandler.getPreviewResolution();
		if (point == null) {
			return;
		}
		int previewWidth = point.x;
		int previewHeight = point.y;
		CommonUtils.log("d", "camera preview resolution Width : (" + previewWidth + "),  Height : (" + previewHeight + ")");
		CommonUtils.log("d", "camera picture resolution Width : (" + cameraHandler.getPictureSize().x + "), Height :(" + cameraHandler.getPictureSize().y );
		DisplayMetrics dm = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= 17) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		int layoutWidth  = dm.widthPixels;
		int layoutHeight = dm.heightPixels;
		CommonUtils.log("d", "camera preview layout Width : (" + layoutWidth + "), Height : (" + layoutHeight + ")");
		ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();
		CommonUtils.getCameraScreenSize(previewWidth, previewHeight, layoutWidth, layoutHeight, layoutParams);
		previewContainer.setLayoutParams(layoutParams);

		try {
			if(overlayView != null) {
				View v = previewContainer.findViewById(overlayView.getId());
				// addView throws if the view already has a parent, so an overlay already in this
				// container is detached first. An overlay held by another parent still throws and
				// is reported with the error code.
				if (v == overlayView || overlayView.getParent() == previewContainer) {
					previewContainer.removeView(overlayView); // 잘못 등록되어 있는 경우 제거
				}
				previewContainer.addView(overlayView);
			}
		} catch (Exception e) {
			moveToRecognizeListener.callback(null, -1979019264);
			if(MIDReaderProfile.getInstance().DEBUGABLE) {
				e.printStackTrace();
			} else {
				CommonUtils.log("e", "error 2.5");
			}
		}
	}

	/**
	 * Binds the capture button and overlay and replaces the container's children with the camera
	 * preview. It then posts the sizing step so it runs after the container is laid out; if the
	 * camera is not open yet, onCameraOpened runs that step later.
	 */
	public void initLayout(View captureButton, CameraOverlayView cameraOverlayView, int previewContainerId) {
		this.captureButton = captureButton;
		this.captureButton.setOnClickListener(this);
		this.overlayView = cameraOverlayView;
		this.previewContainer = (FrameLayout) activity.findViewById(previewContainerId);

		this.previewContainer.removeAllViews();
		this.previewContainer.addView(cameraHandler.getPreview());
		layoutPending = false;

		previewContainer.post(new Runnable() {
			
			@Override
			public void run() {
				if(!cameraOpened){
					layoutPending = true;
				} else {
					initLayout();
				}
			}
		});

	}

	/**
	 * Same as the id-based variant but takes the container view directly; the view must be a
	 * FrameLayout, or the cast throws.
	 */
	public void initLayout(View captureButton, CameraOverlayView cameraOverlayView, View previewContainerView) {
		this.captureButton = captureButton;
		this.captureButton.setOnClickListener(this);
		this.overlayView = cameraOverlayView;
		this.previewContainer = (FrameLayout) previewContainerView;
		
		this.previewContainer.removeAllViews();
		this.previewContainer.addView(cameraHandler.getPreview());
		layoutPending = false;

		previewContainer.post(new Runnable() {
			
			@Override
			public void run() {
				if(!cameraOpened){
					layoutPending = true;
				} else {
					initLayout();
				}
			}
		});
	}

	public boolean isPreviewRecogInProgress() {
		return previewRecogInProgress;
	}

	/**
	 * Captures when the capture button is clicked. Clicks within CLICK_INTERVAL of the last
	 * accepted one, or while work is in progress, are ignored. With clicks at 0 ms and 600 ms,
	 * only the first captures; a third at 1100 ms passes the interval check.
	 */
	@Override
	public void onClick(View v) {
		if (v == captureButton) {
			long now = SystemClock.elapsedRealtime();
			if (now - lastClickTime < CLICK_INTERVAL) {
				return;
			}

			if (previewRecogInProgress) {
				return;
			}

			// Stored only for accepted clicks, so rejected clicks do not extend the wait.
			lastClickTime = SystemClock.elapsedRealtime();
			setButtonsEnabled(false);
			// Set before the request, so a second tap or a preview frame cannot start work
			// meanwhile; on the still-capture path, pictureCallback clears it.
			previewRecogInProgress = true;

			if(!copyCheckOnlyEnable) {
				cameraHandler.mlTakePicture();
			} else {
				RecognizeResult.getInstance().setEnableCopyCheckOnly(true);
				cameraHandler.takeCopyCheckOnlyPicture();
			}
		}

	}
	
	/**
	 * initialize 해야 한다.
	 */
	public void onCreate() {

		// Must run after the setters and before onResume. It checks recogType against the licensed
		// list, wires every camera callback and copies model files. It then sets the engine domain
		// and options for recogType and picks a preview size limit.
		int sdkVersion = Build.VERSION.SDK_INT;
		CommonUtils.log("v", "mleader os version : " + sdkVersion);
		String model = android.os.Build.MODEL;
		CommonUtils.log("v", "mleader model : " + model);
		CameraStatus.cameraStoppedByUser = false;
		previewRecogFailCnt = 0;
		
		int resultInt;
		// An unlicensed type finishes the activity with result -3; the rest of this method still
		// runs.
		if (recogTypes != null && recogTypes.length > 0) {
			CommonUtils.log("e", "mleader mRecogType = " + recogType);
			boolean ret = false;
			for (int type : recogTypes) {
				if (type == recogType) {
					CommonUtils.log("d", "mleader type = " + type);
					ret = true;
				}
			}
			if (ret == false) {
				CommonUtils.log("e", "LICENSE_ERR_UNSUPPORTED_RECOGNITION_TYPE");
				activity.setResult(-3);
				activity.finish();
			}
		}
		cameraHandler.setCopyCheckOnlyCallbackListener(copyCheckOnlyPictureCallback);
		cameraHandler.setPictureCallbackListener(pictureCallback);
		cameraHandler.setPreviewPictureCallbackListener(previewPictureCallback);
		cameraHandler.setPreviewStartNotificationListener(previewStartListener);
		cameraHandler.setTakePictureFailedCallbackListener(takePictureFailedCallback);
		cameraHandler.setStartCameraFailedCallbackListener(startCameraFailedCallback);
		cameraHandler.setCameraOrientation(cameraMode);
		cameraHandler.setAutoCaptureEnable(autoCapture);
		// The camera's preview capture flag comes from previewPictureRecog, so
		// setPreviewPictureRecogEnable must be called before this point to take effect here.
		cameraHandler.setPreviewCaptureEnable(previewPictureRecog);
		cameraHandler.setCopyCheckEnable(copyCheckEnable);
		cameraHandler.setDebugable(MIDReaderProfile.getInstance().DEBUGABLE);
		cameraHandler.setRecogType(recogType);
		MIDReaderProfile midReaderProfile = MIDReaderProfile.getInstance();

		// Model files are saved before the engine is created; for types 5 and 6 this changes
		// LEX_FILE_NAME, which the lex path below then uses.
		saveModelFiles(recogType);

		mobileReader = new IZMobileleader();
		resultInt = mobileReader.init(activity);
		CommonUtils.log("d", "mleader mIZMobileReader initialize result :" + resultInt);
		Vector<String> listCRM = new Vector<String>();
		Vector<String> listLEX = new Vector<String>();
		// CRM and LEX paths come from the profile at this point; type 4 rebuilds both lists after
		// choosing a language-specific lex file.
		String crmFilePath = CommonUtils.saveDataFile(activity, midReaderProfile.CRM_FILE_NAME, false);
		String lexFilePath = CommonUtils.saveDataFile(activity, midReaderProfile.LEX_FILE_NAME, false);
		listCRM.add(crmFilePath);
		listLEX.add(lexFilePath);

		// Maps each listed type to an engine domain; types not listed here get no setDomain call
		// in this chain, and type 17 sets its domain in the next chain.
		if (recogType == 1) {
			resultInt = mobileReader.setDomain(10, listCRM, listLEX);
		} else if (recogType == 3 || recogType == 8) {
			resultInt = mobileReader.setDomain(11, listCRM, listLEX);
		} else if (recogType == 10) {
			midReaderProfile.USE_DEEP_LEARNING = false;
			resultInt = mobileReader.setDomain(50, listCRM, listLEX);
		} else if (recogType == 16) {
			resultInt = mobileReader.setDomain(60, listCRM, listLEX);
		} else if (recogType == 4) {
			midReaderProfile.USE_DEEP_LEARNING = false;
			if (languageType == 1) {
				// 영문
				mobileReader.setLanguageCode(10, 31);
				midReaderProfile.LEX_FILE_NAME = "InzBrLt.lex";
			} else if (languageType == 2) {
				// 중문
				mobileReader.setLanguageCode(50, 31);
				midReaderProfile.LEX_FILE_NAME = "InzBrCn.lex";
			} else if (languageType == 0) {
				// 한글
				mobileReader.setLanguageCode(0, 31);
				midReaderProfile.LEX_FILE_NAME = "InzBrKr.lex";
			}
			listCRM = new Vector<String>();
			listLEX = new Vector<String>();
			listCRM.add(CommonUtils.saveDataFile(activity, midReaderProfile.CRM_FILE_NAME, false));
			listLEX.add(CommonUtils.saveDataFile(activity, midReaderProfile.LEX_FILE_NAME, false));
			mobileReader.setDomain(20, listCRM, listLEX);
		}
		CommonUtils.log("d", "mleader setDomain resultInt = " + resultInt);
		// Per-type engine options. The final else covers every type not named, using
		// CAPTURE_GUIDE_ONLY to choose between the guide-only option and the deep-learning
		// setting.
		if (recogType == 1 || recogType == 3) {
			mobileReader.setConfigurations(10, 5003, MIDReaderProfile.getInstance().USE_DEEP_LEARNING ? "2" : "0");
			mobileReader.setConfigurations(11, 5004, "true");

			String strAutoCropTrainedDataPath = CommonUtils.saveAutoCropModelDir(activity);
			mobileReader.setConfigurations(10, 5301, strAutoCropTrainedDataPath);
		} else if(recogType == 16) {
			String strAutoCropTrainedDataPath = CommonUtils.saveAutoCropModelDir(activity);
			mobileReader.setConfigurations(60, 5301, strAutoCropTrainedDataPath);
		} else if (recogType == 8) {
			midReaderProfile.USE_DEEP_LEARNING = false;
			mobileReader.setConfigurations(10, 5002, "paper");
			mobileReader.setConfigurations(10, 5003, "0");
		} else if (recogType == 10) {
			midReaderProfile.USE_DEEP_LEARNING = false;
			mobileReader.setConfigurations(50, 5002, "paper");
		} else if(recogType == 17) {
			midReaderProfile.USE_DEEP_LEARNING = false;
			CommonUtils.log("v", "mleader setDomain = " + mobileReader.setDomain(70, listCRM, listLEX));

			mobileReader.setConfigurations(10, 5003, "0");

			CommonUtils.log("i", "mleader default SPLIT CARD ! " + mobileReader.setConfigurations(70, 5006, "1 2 5"));

			resultInt = mobileReader.setConfigurations(70, 5007, "8");
			CommonUtils.log("i", "mleader default DEV_VER ! " + resultInt);
			// In ENGINE_TEST_MODE the strings from setEngineParams override the defaults set just
			// above.
			if(midReaderProfile.ENGINE_TEST_MODE ){
				CommonUtils.log("i", "mleader SPLITS! " + engineSplits);
				CommonUtils.log("v", "mleader credit setConfiguration1 = " + mobileReader.setConfigurations(70, 5006, engineSplits));
				CommonUtils.log("i", "mleader DEVVER! " + engineDevVer);
				resultInt = mobileReader.setConfigurations(70, 5007, engineDevVer);
				CommonUtils.log("v", "mleader credit setConfiguration2 `1  = " + resultInt);
			}

		} else {
			if (midReaderProfile.CAPTURE_GUIDE_ONLY) {
				midReaderProfile.USE_DEEP_LEARNING = false;
				mobileReader.setConfigurations(10, 5002, "true");
			} else {
				mobileReader.setConfigurations(10, 5003, MIDReaderProfile.getInstance().USE_DEEP_LEARNING ? "2" : "0");
				mobileReader.setConfigurations(11, 5004, "true");
			}
		}
		CommonUtils.log("d", "mleader setConfiguration resultInt = " + resultInt);

		// Preview width cap: 4208 for types 5, 6, 18 and 19; 1280 plus a 900000 picture target
		// with flexible resolution below API 21; 2048 otherwise.
		if (recogType == 6 || recogType == 5 || recogType == 18 || recogType == 19) {
			midReaderProfile.USE_DEEP_LEARNING = false;
			cameraHandler.setPreviewSizeMaxWidth(4208);
		} else if (midReaderProfile.SET_USE_FLEXIBLE_RESOLUTION && sdkVersion < 21) {
			cameraHandler.setPreviewSizeMaxWidth(1280);
			cameraHandler.setPictureDesireResolution(900000);
		} else {
			cameraHandler.setPreviewSizeMaxWidth(2048);
		}
	}

	/**
	 * Stops the preview only; the engine and the camera stay allocated until releaseEngine.
	 */
	public void onPause() {
		CommonUtils.log("e", "mleader onPause()");
		cameraHandler.stopCameraPreview();
		if(MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND) {
			// The pool is released here and recreated by onResume while the flag stays set.
			BeepSoundPool.getInstance().releaseSoundPool();
		}
	}

	/**
	 * Records whether the user stopped the camera, so a camera that opens afterwards is stopped
	 * again in onCameraOpened.
	 */
	public void onPause(boolean isStopByUser) {
		CameraStatus.cameraStoppedByUser = isStopByUser;
		onPause();
	}

	/**
	 * Runs a full pause and resume of the preview, then enables the capture button again.
	 */
	public void onRestart() {
		onPause();
		onResume();
		setButtonsEnabled(true);
	}

	/**
	 * Restarts the preview and resets per-session state. Next-shot mode is on only for type 2, the
	 * button is enabled and the in-progress flag is cleared. If the beep pool cannot be created,
	 * beep sound is turned off in the profile.
	 */
	public void onResume() {
		CommonUtils.log("e", "mleader onResume()");
		if(MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND) {
			boolean isInitializedSoundPool = BeepSoundPool.getInstance().createSoundPool(activity.getApplicationContext());
			if(!isInitializedSoundPool) {
				MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND = false;
			}
		}
		RecognizeResult.getInstance().setEnableNextShot(recogType == 2);
		CommonUtils.log("i", "mleader onResume StartPreview");
		cameraHandler.startCameraPreview();
		cameraHandler.setCameraPreviewOrientation();
		cameraHandler.onResume();
		setButtonsEnabled(true);
		previewRecogInProgress = false;
	}

	/**
	 * Passing true clears the stopped flag; passing false marks the camera as user-stopped, so
	 * onCameraOpened stops the preview.
	 */
	public void onResume(boolean isResumeByUser) {
		CameraStatus.cameraStoppedByUser = !isResumeByUser;
		onResume();
	}

	/**
	 * XML data files that several types copy in saveModelFiles.
	 */
	private void saveCommonDataFiles() {
		CommonUtils.saveDataFile(activity, "fieldCategory.xml", false);
		CommonUtils.saveDataFile(activity, "model.xml", false);
		CommonUtils.saveDataFile(activity, "StringContents.xml", false);
		CommonUtils.saveDataFile(activity, "StringContentsCorrection.xml", false);
	}

	/**
	 * Schedules engine release through the handler, right away on API 28+ and after 500 ms on
	 * older versions. The handler reads the in-progress flag when the message arrives and calls
	 * release again instead of releasing while it is set.
	 */
	public void release() {
		CommonUtils.log("i", "mleader recognize release()");
		if(Build.VERSION.SDK_INT >= 28) {
			handler.sendEmptyMessage(RELEASE_WHAT);
		} else {
			if(handler != null){
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						handler.sendEmptyMessage(RELEASE_WHAT);
					}
				}, 500);
			}
		}

		// Both are reset right after the message is scheduled; the handler runs later on its
		// looper and sees the flag as it stands at that time.
		clearPreviewRecogFailCnt();
		previewRecogInProgress = false;
	}

	/**
	 * Stops preview recognition, then releases the engine and the camera; the null checks let it
	 * run before onCreate has created the engine.
	 */
	public void releaseEngine() {
		CommonUtils.log("i", "mleader recognize releaseEngine()");
		setPreviewPictureRecogEnable(false);
		if(mobileReader != null) {
			mobileReader.release();
		}
		if(cameraHandler != null) {			
			cameraHandler.releaseCamera();
		}

	}

	/**
	 * Restarts the preview without the state resets that onResume performs.
	 */
	public void resumeCameraPreview() {
		cameraHandler.startCameraPreview();
	}

	public void rollbackCameraFlashMode() {
		if (cameraHandler != null) {
			cameraHandler.rollbackCameraFlashMode();
		}
	}

	/**
	 * Stores the flag for onCreate and onStartCameraPreview and, once the camera handler exists,
	 * applies it at once.
	 */
	public void setAutoCaptureEnable(boolean autoCapture) {
		if (cameraHandler != null) {
			cameraHandler.setAutoCaptureEnable(autoCapture);
		}
		this.autoCapture = autoCapture;
	}

	public void setAutoCaptureThreshold(float autoCaptureThreshold) {
		this.AUTO_CAPTURE_THRESHOLD_INNER = autoCaptureThreshold;
	}

	public void setAutoCaptureThresholdOuter(float autoCaptureThreshold) {
		this.AUTO_CAPTURE_THRESHOLD_OUTER = autoCaptureThreshold;
	}

	public void setAutoCaptureWaitTime(int autoCapureWaitTime) {
		this.AUTO_CAPTRUE_WAIT_TIME = autoCapureWaitTime;
	}

	/**
	 * Does nothing until initLayout has supplied a capture button.
	 */
	public void setButtonsEnabled(boolean enabled) {
		if (enabled) {
			if (captureButton == null) {
				return;
			}
			this.captureButton.setEnabled(true);
		} else {
			if (captureButton == null) {
				return;
			}
			this.captureButton.setEnabled(false);
		}
	}

	public void setCameraFlashModeOnce(String camearFlashModeOnce) {
		if (cameraHandler != null) {
			cameraHandler.setCameraFlashModeOnce(camearFlashModeOnce);
		}
	}

	/**
	 * Asks for the next preview frame after a failed or unvalidated result, clearing the
	 * in-progress flag first. With preview recognition on, the frame source is chosen as in
	 * onStartCameraPreview; with it off, nothing happens.
	 */
	public void setContinuePreviewRecognition() {
		if(previewPictureRecog) {
			this.previewRecogInProgress = false;
			if (recogType != 10 && MIDReaderProfile.getInstance().FIND_EDGE_ON_PREVIEW) {
				cameraHandler.takeOneShotPreviewPicture();
			} else {
				cameraHandler.mlTakePreviewPictureRecog();
			}
		}
	}

	public void setCopyCheckEnable(boolean copyCheckEnable) {
		this.copyCheckEnable = copyCheckEnable;
	}

	public void setCopyCheckOnlyEnable(boolean copyCheckOnlyEnable) {
		this.copyCheckOnlyEnable = copyCheckOnlyEnable;
	}

	public void setCopyCheckOnlyRecognizeListener(final CopyCheckOnlyRecognizeListener recognizeListener) {
		this.copyCheckOnlyListener = recognizeListener;
	}

	/**
	 * The value is passed on only when it matches the recognition mode: disabling needs
	 * previewPictureRecog on, and enabling needs it off. Other calls are ignored.
	 */
	public void setDisablePreview(boolean disablePreview) {
		if ((disablePreview && previewPictureRecog) || (disablePreview == false && previewPictureRecog == false)) {
			cameraHandler.setDisalbePreview(disablePreview);
		}
	}

	/**
	 * Read only by onCreate for type 17 in engine test mode, so set these before onCreate.
	 */
	public void setEngineParams(String splits, String devver) {

		engineSplits = splits;
		engineDevVer = devver;
	}
	
	public void setFlashMode(String flashMode) {
		if (cameraHandler != null) {
			cameraHandler.setFlashMode(flashMode);
		}
	}

	@Deprecated
	public void setFocusAndTakePictureEnable(boolean picturePreviewEnable) {
	}

	/**
	 * Stored by reference and handed to each task when it starts.
	 */
	public void setGuideRect(Rect validateRect, Rect invalidateRect) {
		this.mainGuideRect = validateRect;
		this.subGuideRect = invalidateRect;
	}

	public void setLanguageType(int languageType) {
		this.languageType = languageType;
	}

	public void setMrzRoi(Rect mrzRoi) {
		this.mrzRoi = mrzRoi;
	}

	/**
	 * The size is limited by limitPictureSize before it reaches the camera.
	 */
	public void setPictureDesireResolution(int desiredSize) {
		desiredSize = limitPictureSize(desiredSize);
		cameraHandler.setPictureDesireResolution(desiredSize);
	}

	public void setPreviewCallbackListener(PreviewCallbackListener previewCallbackListener) {
		cameraHandler.setPreviewCallbackListener(previewCallbackListener);
	}

	/**
	 * Read by onCreate and by the preview loop; releaseEngine sets it back to false.
	 */
	public void setPreviewPictureRecogEnable(boolean previewPictureRecogCallback) {
		this.previewPictureRecog = previewPictureRecogCallback;
	}

	public void setPreviewRecognizeListener(final PreviewRecognizeListener recognizeListener) {
		this.previewRecognizeListener = recognizeListener;
	}

	/**
	 * Call before onCreate; the constructor default is 1.
	 */
	public void setRecogType(int recogType) {
		this.recogType = recogType;
	}

	public void setStartCameraFailedListener(StartCameraFailedListener startCameraFailedListener) {
		this.startCameraFailedListener = startCameraFailedListener;
	}
	
	public void setSwitchModeCallbackListener(SwitchModeCallbackListener listener) {
		cameraHandler.setSwitchModeCallbackListener(listener);
	}

	public void setTakePictureDelayTime(int takePictureDelayTime) {
		this.TAKE_PICTURE_DELAY_TIME = takePictureDelayTime;
	}

	public void setTakePictureFailedListener(TakePictureFailedListener takePictureFailedListener) {
		this.takePictureFailedListener = takePictureFailedListener;
	}

	public void stopCameraPreview() {
		cameraHandler.stopCameraPreview();
	}

	/**
	 * Captures without the click-interval and in-progress checks of onClick, does not disable the
	 * button and does not set the copy-check-only flag in RecognizeResult.
	 */
	public void takePicture() {
		if(!copyCheckOnlyEnable) {
			cameraHandler.mlTakePicture();
		} else {
			cameraHandler.takeCopyCheckOnlyPicture();
		}
	}

	/**
	 * Built with the no-argument Handler constructor when this object is created, and handles the
	 * release requests queued by release.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case RELEASE_WHAT:
				CommonUtils.log("i", "mleader recog release() previewRecogInProgress ?  " + previewRecogInProgress);
				// While a task is marked in progress, release is requested again instead of
				// releasing the engine in use.
				if(previewRecogInProgress) {
					release();
				} else {
					releaseEngine();
				}
				break;
			}
		}

	};
	
	/**
	 * @param activity
	 * @param moveToRecognizeListener
	 */
	public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener moveToRecognizeListener) {
		// The license check runs first and may finish the activity. The camera lookup then
		// confirms a camera exists, showing a toast and finishing on failure. The handler for
		// camera 0 is created in every case.
		this.initialize(activity, moveToRecognizeListener);
		try {
			CameraUtilities.findCameraId(0);
		} catch (Exception e) {
			CommonUtils.log("e", "카메라 장치 정보 얻어오기 오류 " + e);
			// 카메라 장치가 없습니다
			Toast.makeText(activity, "카메라 장치 오류", Toast.LENGTH_LONG).show();
			activity.finish();
		}
		cameraHandler = new CameraHandler(this.activity, this.cameraCallback, 0);
	}

	public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener moveToRecognizeListener, int cameraId) {
		this.initialize(activity, moveToRecognizeListener);
		// Skips the camera lookup and uses the given camera id.
		cameraHandler = new CameraHandler(this.activity, this.cameraCallback, cameraId);
	}

	/**
	 * Below API 21, flexible resolution forces 900000, and otherwise sizes are capped at 3000000;
	 * from API 21 up the size is returned unchanged. For example, 5000000 on API 19 without
	 * flexible resolution becomes 3000000.
	 */
	private int limitPictureSize(int size) {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < 21) {
			if (MIDReaderProfile.getInstance().SET_USE_FLEXIBLE_RESOLUTION) {
				size = 900000;
			} else if (size > 3000000) {
				size = 3000000;
			}
		}
		return size;
	}

	/**
	 * Debug logging only: maps result codes from preview tasks to a message, with a generic
	 * message for codes not listed.
	 */
	private void logResultCode(int nResultCode) {
		CommonUtils.log("d", "previewRecog resultCode : " + nResultCode);
		String log = "";
		switch (nResultCode) {			
			case 21:
				log = "Error msg : idcard validation check fail";
				break;
			case 22:
				log = "Error msg : passport checksum fail";
				break;
			case 20:
				log = "Error msg : recognize fail";
				break;
			case 19:
				log = "Error msg : autocrop fail";
				break;
			case 17:
				log = "Error msg : find edge fail";
				break;
			case 18:
				log = "Error msg : transform perspective fail";
				break;
			case 23:
				log = "Error msg : passport roi null fail";
				break;
			case 24:
				CommonUtils.log("d", "Error msg : creditcard number null fail");
			default : 
				log = "Error msg : etc fail";
				break;
		}
		CommonUtils.log("d", log);
	}

	/**
	 * Returns the short side over the long side, so the ratio is at most 1 in either orientation;
	 * 1080 by 1920 gives 0.5625.
	 */
	@SuppressWarnings("deprecation")
	private float getScreenRatio() {
		DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();

		int height = displaymetrics.heightPixels;
		int width  = displaymetrics.widthPixels;
		float screenRatio;
		if (width >= height) {
			screenRatio = (float) height / width;
		} else {
			screenRatio = (float) width / height;
		}
		return screenRatio;
	}

	/**
	 * Stores the activity and listener, defaults recogType to 1 and picks the camera mode from
	 * SET_USER_SCREEN_PORTRAIT, then checks the license. Results -1 and -2 finish the activity
	 * with that code, and -2 also clears recogTypes. If the native library fails to link, the
	 * method returns with recogTypes unset.
	 */
	private void initialize(Activity activity, MoveToRecognizeActivityListener moveToRecognizeActivityListener) {
		this.activity = activity;
		recogType = 1;
		moveToRecognizeListener = moveToRecognizeActivityListener;
		setCameraMode(MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT ? CameraConstants.MLCameraMode.PORTRAIT_FIXED_MODE : CameraConstants.MLCameraMode.LANDSCAPE_FIXED_MODE);
		try {
			int isLicense = IZMobileReaderLicenseJNI.checkLicense(activity.getApplicationContext());
			CommonUtils.log("d", "mleader isLicense = " + isLicense);
			recogTypes = IZMobileReaderLicenseJNI.getRecognitionType();

			if (isLicense == -2) {
				recogTypes = null;
				activity.setResult(isLicense);
				activity.finish();
				return;
			} else if (isLicense == -1) {
				activity.setResult(isLicense);
				activity.finish();
				return;
			} else if (isLicense == 1) {
				CommonUtils.log("d", "mleader Package Suceeded");
			} else if (isLicense == 2) {
				CommonUtils.log("d", "mleader Time Lock Suceeded");
			} else if (isLicense == 3) {
				CommonUtils.log("d", "mleader Package Site Suceeded");
			}

		} catch (UnsatisfiedLinkError e) {
			return;
		}
	}

	/**
	 * Copies the model and data files a type needs; types 1 and 3 also turn deep learning on, and
	 * types 5 and 6 switch the lex file. Any exception finishes the activity with result -3.
	 */
	private void saveModelFiles(int recogType) {
		try {
			MIDReaderProfile profile = MIDReaderProfile.getInstance();
			if(recogType == 1 || recogType == 3) {
				profile.USE_DEEP_LEARNING = true;
				CommonUtils.saveDataFile(activity, "dl_id_eng_digit.traineddata", true);
				CommonUtils.saveDataFile(activity, "reflection.tflite", true);
				CommonUtils.saveDataFile(activity, "dl_id_kor_v1.0.traineddata", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_IDCard.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_JuminCard.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_Passport.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_AlienCard.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_Classification_64_128x128.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_Classification_64_320x240.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_DongpoCard.dat", true);
			} else if (recogType == 16) {
				CommonUtils.saveDataFile(activity, "fid_total_eng_v1.0.0.7_0.958_55649.traineddata", true);
				CommonUtils.saveDataFile(activity, "fid_total_kor_v1.0.0.6_5.342_70848.traineddata", true);
				saveCommonDataFiles();
				CommonUtils.saveDataFile(activity, "F0100873901.xml", false);
				CommonUtils.saveDataFile(activity, "F0100883901.xml", false);
				CommonUtils.saveDataFile(activity, "F0100893901.xml", false);
				CommonUtils.saveDataFile(activity, profile.USE_FORM_LIST, true);
				CommonUtils.saveDataFile(activity, "reflection.tflite", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_IDCard.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_JuminCard.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_Passport.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_AlienCard.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_Classification_64_128x128.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_Classification_64_320x240.dat", true);
				CommonUtils.saveDataFile(activity, "Weight_Data_For_DongpoCard.dat", true);
			} else if (recogType == 10) {
				saveCommonDataFiles();
				CommonUtils.saveDataFile(activity, "F0190013301_passport.xml", true);
				CommonUtils.saveDataFile(activity, "F0190013301_passport_001.xml", true);
				CommonUtils.saveDataFile(activity, "F0190013302_passport_002.xml", true);
				CommonUtils.saveDataFile(activity, "F0190013303_passport_Corr.xml", true);
			} else if (recogType == 5 || recogType == 6) {
				// 사업자등록증 용 수정파일과 언어 데이터 파일 저장
				profile.LEX_FILE_NAME = "InzCrKr.lex";
				saveCommonDataFiles();
				CommonUtils.saveDataFile(activity, "F0000000501_correctionData.xml", true);
				CommonUtils.saveDataFile(activity, "F0100020501_bizReg_Corr.xml", true);
				CommonUtils.saveDataFile(activity, "F0100023101_bizReg.xml", true);
			} else if (recogType == 17) {
				saveCommonDataFiles();
				CommonUtils.saveDataFile(activity, "creditcard.tflite", true);
				CommonUtils.saveDataFile(activity, "F0090022501_common.xml", true);
				CommonUtils.saveDataFile(activity, "F0190022301_creditcard.xml", true);
				CommonUtils.saveDataFile(activity, "F0190022302_creditcard.xml", true);
				CommonUtils.saveDataFile(activity, "F0190022303_creditcard.xml", true);
				CommonUtils.saveDataFile(activity, "F0190022304_creditcard.xml", true);
				CommonUtils.saveDataFile(activity, "F0190022321_creditcard.xml", true);
			} else if (recogType == 18 || recogType == 19) {
				saveCommonDataFiles();
			}
		} catch (Exception e) {
			CommonUtils.log("e", "mleader error " + e.getMessage());
			activity.setResult(-3);
			activity.finish();
		}
	}

	private void setCameraMode(CameraConstants.MLCameraMode cameraMode) {
		this.cameraMode = cameraMode;
	}

}
