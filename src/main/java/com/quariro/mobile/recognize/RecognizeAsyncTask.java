/*
 * Base task that prepares the native reader, runs one subclass-defined recognition in the
 * background and then releases the reader. onPreExecute initializes the reader and configures its
 * domain and settings from mRecogType and the language. doInBackground calls recognize for type 10
 * or recognizeRotate otherwise, followed by copyCheck when the shared RecognizeResult allows it.
 * onPostExecute releases the reader and calls the callback. Subclasses read the public fields
 * filled by whichever constructor was used, and setLanguage, setRotation and setRecognizeCallback
 * belong before execute.
 */
package com.quariro.mobile.recognize;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.quariro.izmobilereader.IZMobileReaderJNI;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.util.CommonUtils;

import java.util.Vector;

public abstract class RecognizeAsyncTask extends AsyncTask<Void, Void, Void> {

    private String domainPath;
    private String dataPath;
    private String bizRegiDbPath;
    private IRecognizeCallback callback;

    /**
     * These public fields are the inputs subclasses read; which of them are filled depends on the
     * constructor used.
     */
    public Context mContext;
    public IZMobileReaderJNI mIZMobileReader;
    public int mRecogType;
    public int mRotation;
    public Rect mRoi;
    public Rect mInnerRoi;
    public Rect mOutterRoi;
    public Point[] mEdgePoints;
    public boolean mIsAutoCrop;
    /**
     * Read only by the type 4 branch of configureRecognizer: 0, 1 and 2 choose a lexicon file, and
     * other values keep the profile's current one.
     */
    private int language = 0;
    /**
     * Set only by the constructor taking inner and outer rects, and passed to recognize for type
     * 10.
     */
    private Rect innerRoi;
    private Rect outerRoi;

    public RecognizeAsyncTask(Context context, Rect roi, String pathDomain, String pathRec, String pathDb, int mRecogType, boolean isAutoCrop) {
        mContext = context;
        mIZMobileReader = new IZMobileReaderJNI();
        mRoi = new Rect();
        mInnerRoi = new Rect();
        mOutterRoi = new Rect();
        CommonUtils.log("e", "mleader roi = " + roi);
        // For type 6 the roi argument is ignored and the three rects stay empty.
        if (mRecogType != 6) {
            mRoi = roi;
            // The inner rect trims 20% of width and height from each side; the outer rect widens
            // by half of roi.left and grows by half of roi.top. Example: roi (100,200,500,600)
            // gives inner (180,280,420,520) and outer (50,100,550,700).
            mInnerRoi.left = (int) (roi.left + roi.width() * 0.2);
            mInnerRoi.right = (int) (roi.right - roi.width() * 0.2);
            mInnerRoi.top = (int) (roi.top + roi.height() * 0.2);
            mInnerRoi.bottom = (int) (roi.bottom - roi.height() * 0.2);
            mOutterRoi.left = (int) (roi.left - roi.left * 0.5);
            mOutterRoi.right = (int) (roi.right + roi.left * 0.5);
            mOutterRoi.top = (int) (roi.top - roi.top * 0.5);
            mOutterRoi.bottom = (int) (roi.bottom + roi.top * 0.5);
        }
        domainPath = pathDomain;
        dataPath = pathRec;
        bizRegiDbPath = pathDb;
        this.mRecogType = mRecogType;
        mIsAutoCrop = isAutoCrop;
        mRotation = 0;
    }

    /**
     * Leaves mInnerRoi and mOutterRoi null; the given rects go to the private pair used by type
     * 10.
     */
    public RecognizeAsyncTask(Context context, Rect roi, String pathDomain, String pathRec, String pathDb, int mRecogType, boolean isAutoCrop, Rect inner, Rect outer) {
        mContext = context;
        mIZMobileReader = new IZMobileReaderJNI();
        domainPath = pathDomain;
        dataPath = pathRec;
        bizRegiDbPath = pathDb;
        this.mRecogType = mRecogType;
        mIsAutoCrop = isAutoCrop;
        mRoi = roi;
        mRotation = 0;
        innerRoi = inner;
        outerRoi = outer;
    }

    /**
     * For recognition from edge points; every roi field is left null.
     */
    public RecognizeAsyncTask(Context context, Point[] pointsEdge,
                              String pathDomain, String pathRec, String pathDb,
                              int mRecogType, boolean isAutoCrop) {
        mContext = context;
        mIZMobileReader = new IZMobileReaderJNI();

        mEdgePoints = pointsEdge;
        domainPath = pathDomain;
        dataPath = pathRec;
        bizRegiDbPath = pathDb;
        this.mRecogType = mRecogType;
        mIsAutoCrop = isAutoCrop;
        mRotation = 0;
    }

    /**
     * The returned status is only logged.
     */
    private void initReader() {
        int ret = mIZMobileReader.init(mContext);
        CommonUtils.log("d", "[인식기] 초기화 :" + ret);
    }

    /**
     * Nulls the reference after release, so a second call does nothing.
     */
    private void releaseReader() {
        if (mIZMobileReader != null) {
            mIZMobileReader.release();
            mIZMobileReader = null;
        }
    }

    /**
     * Runs in onPreExecute on the UI thread, after initReader. Only some branches assign ret, so
     * the logged value may be the initial -1.
     */
    private void configureRecognizer() {
        int ret = -1;
        Vector<String> domainPaths = new Vector<String>();
        Vector<String> dataPaths = new Vector<String>();

        domainPaths.add(domainPath);
        dataPaths.add(dataPath);

        if (mRecogType == 1) {
            mIZMobileReader.setDomain(10, domainPaths, dataPaths);
            mIZMobileReader.setConfigurations(10, 5003, MIDReaderProfile.getInstance().USE_DEEP_LEARNING ? "2" : "0");
        } else if (mRecogType == 3 || mRecogType == 8) {
            mIZMobileReader.setDomain(11, domainPaths, dataPaths);
            mIZMobileReader.setConfigurations(10, 5003, MIDReaderProfile.getInstance().USE_DEEP_LEARNING ? "2" : "0");
        } else if (mRecogType == 5) {
            mIZMobileReader.setDomain(30, domainPaths, dataPaths);
        } else if (mRecogType == 4) {
            // Writes LEX_FILE_NAME into the shared profile, so the choice outlasts this task; the
            // lexicon is copied out and its path replaces dataPath.
            MIDReaderProfile midReaderProfile = MIDReaderProfile.getInstance();
            CommonUtils.log("e", "mleader mLanguage = " + language);
            int recognizeCode = 50;
            // Language 1 uses code 10, language 2 keeps 50, and 0 or any other value uses 0.
            if (language == 1) {
                midReaderProfile.LEX_FILE_NAME = "InzBrLt.lex";
                recognizeCode = 10;
            } else if (language == 2) {
                midReaderProfile.LEX_FILE_NAME = "InzBrCn.lex";
            } else {
                if (language == 0) {
                    midReaderProfile.LEX_FILE_NAME = "InzBrKr.lex";
                }
                recognizeCode = 0;
            }

            Vector<String> languagePaths = new Vector<String>();
            dataPath = CommonUtils.saveDataFile(mContext, midReaderProfile.LEX_FILE_NAME, false);
            languagePaths.add(dataPath);
            mIZMobileReader.setDomain(20, domainPaths, languagePaths);
            ret = mIZMobileReader.setLanguageCode(recognizeCode, 31);
        } else if (mRecogType == 6) {
            // Sets the database path and copies three XML data files out before the domain is set.
            mIZMobileReader.setBizRegiDb(bizRegiDbPath);
            CommonUtils.saveDataFile(mContext, "F0000000501_correctionData.xml", true);
            CommonUtils.saveDataFile(mContext, "F0100020501_bizReg_Corr.xml", true);
            CommonUtils.saveDataFile(mContext, "F0100023101_bizReg.xml", true);
            ret = mIZMobileReader.setDomain(80, domainPaths, dataPaths);
        } else if ((mRecogType == 18) || (mRecogType == 19)) {
            ret = mIZMobileReader.setDomain(75, domainPaths, dataPaths);
        } else if (mRecogType == 10) {
            ret = mIZMobileReader.setDomain(50, domainPaths, dataPaths);
        } else if (mRecogType == 16) {
            ret = mIZMobileReader.setDomain(60, domainPaths, dataPaths);
        }
        CommonUtils.log("e", "mleader SETDOMAIN results " + ret);

        // Type 8 gets paper, while 18 and 19 get their own XML file. Every other type, 1 and 3
        // included, gets the profile's candidate-region maximum under keys 10 and 5003, after the
        // deep-learning value set above for 1 and 3.
        if (mRecogType == 8) {
            mIZMobileReader.setConfigurations(10, 5002, "paper");
        } else {
            if (mRecogType == 18) {
                ret = mIZMobileReader.setConfigurations(75, 5201, CommonUtils.saveDataFile(mContext, "F0100040201.xml", true));
            } else if (mRecogType == 19) {
                ret = mIZMobileReader.setConfigurations(75, 5201, CommonUtils.saveDataFile(mContext, "F0100063101.xml", true));
            } else {
                mIZMobileReader.setConfigurations(10, 5003, String.valueOf(MIDReaderProfile.getInstance().OCR_PAGEUTIL_MAX_CAND_REGION));
            }
        }

        if ((mRecogType == 1) || (mRecogType == 3)) {
            mIZMobileReader.setConfigurations(11, 5004, "true");
        }

        // Types 16, 1 and 3 point the reader at the auto-crop model directory.
        if ((mRecogType == 16) || (mRecogType == 1) || (mRecogType == 3)) {
            String autoCropPath = CommonUtils.saveAutoCropModelDir(mContext);
            mIZMobileReader.setConfigurations(10, 5301, autoCropPath);
        }
        CommonUtils.log("v", "mleader setConfiguration ret = " + ret);
    }

    public abstract void copyCheck(Context context);

    /**
     * copyCheck runs only when enableCopyCheck is true, enableNextShot is false and the stored
     * return value is 0.
     */
    public Void doInBackground(Void... params) {
        if (mRecogType == 10) {
            recognize(mContext, innerRoi, outerRoi);
        } else {
            recognizeRotate(mContext);
            RecognizeResult instance = RecognizeResult.getInstance();
            if (instance.enableCopyCheck() && !instance.enableNextShot() && instance.getRetValue() == 0) {
                copyCheck(mContext);
            }
        }
        return null;
    }

    public Point[] getEdgePoints() {
        return mEdgePoints;
    }

    public int getRotate() {
        return mRotation;
    }

    /**
     * Runs on the UI thread, and the reader is already released and null when the callback runs.
     * Return value 353637664, the value PreviewRecogTask stores on success, sets the QA flag when
     * faceprint use is on.
     */
    public void onPostExecute(Void result) {
        releaseReader();
        if (MIDReaderProfile.getInstance().IS_USE_FACEPRINT && RecognizeResult.getInstance().getRetValue() == 353637664) {
            RecognizeResult.getInstance().setQAChecked(true);
        }
        callback.onFinish();
        super.onPostExecute(result);
    }

    public abstract void recognize(Context context, Rect roi, Rect outRoi);

    public abstract void recognizeRotate(Context context);

    /**
     * Reader setup happens here before doInBackground, so configuration sees the language set
     * before execute.
     */
    public void onPreExecute() {
        initReader();
        configureRecognizer();
        super.onPreExecute();
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setRecognizeCallback(IRecognizeCallback iRecognizeCallback) {
        callback = iRecognizeCallback;
    }

    /**
     * Stored for subclasses; getRotate returns it.
     */
    public void setRotation(int rotation) {
        mRotation = rotation;
    }
}
