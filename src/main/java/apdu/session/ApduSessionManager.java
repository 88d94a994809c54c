/*
 * Answers incoming command APDUs for a card session. parseCommand reads the INS byte, matches it
 * against five configured requests and records a command step and index. makeCommandApdu then
 * stores the call's data, rejects unknown commands and steps that fail the lock checks with ISO
 * 7816 status words, and otherwise builds the reply. Index 0 gets a select-file response and every
 * other index gets a personalize APDU. Both replies come from JniS1Pass, which is given the raw
 * command, the site key and the encoded personal info. parseCommand must run before
 * makeCommandApdu because it sets commandIndex and selectCommands.
 */
package apdu.session;

import android.content.Context;

import java.util.Arrays;

import kr.co.s1.mobilecard.s1mobilecard.JniS1Pass;

import nfc.ByteFormat;
import nfc.DebugLog;
import nfc.apdu.ApduCommand;
import nfc.apdu.ApduSession;
import nfc.apdu.CommandManager;
import nfc.apdu.PersonDataEncoder;
import apdu.command.SelectFileCommand;
import apdu.guard.LockGuard;
import apdu.status.StatusWords;

public class ApduSessionManager extends ApduSession {
    public String tag = ApduSessionManager.class.getSimpleName();
    /**
     * Rebuilt from commandConfig on each parseCommand call, and read by makeSelectFileResponse, so
     * parseCommand has to run first.
     */
    public CommandManager selectCommands;
    /**
     * When null, checkApduState rejects command steps 1 to 3. When set, steps 2 and 3 also need an
     * unlocked device.
     */
    public LockGuard guard;

    /**
     * ApduSessionManager constructor
     * */
    public ApduSessionManager(Context context) {
        super(context);
    }

    @Override
    public void parseCommand() {
        // Takes the byte at index 1, which is the INS byte of an ISO 7816 command (CLA, INS, P1,
        // P2). A command shorter than two bytes throws here.
        byte[] select = new byte[1];
        System.arraycopy(this.commandApdu, 1, select, 0, 1);

        selectCommands = new CommandManager(commandConfig);

        DebugLog.info("dev", "commandManager.getReqSelectFile() : " + selectCommands.getReqSelectFile());
        DebugLog.info("dev", "commandManager.getReqSelectFile().getIns() : " + selectCommands.getReqSelectFile().getIns());

        // The five configured INS values are tried in order and the first match wins, giving a
        // command step and index from 0 to 4. For example, an INS that matches only the fourth
        // request sets both to 3.
        if (Arrays.equals(selectCommands.getReqSelectFile().getIns(), select)) {
            setCommandStep(0);
            this.commandIndex = 0;
        } else if (Arrays.equals(selectCommands.getReqSecond().getIns(), select)) {
            setCommandStep(1);
            this.commandIndex = 1;
        } else if (Arrays.equals(selectCommands.getReqThird().getIns(), select)) {
            setCommandStep(2);
            this.commandIndex = 2;
        } else if (Arrays.equals(selectCommands.getReqFourth().getIns(), select)) {
            setCommandStep(3);
            this.commandIndex = 3;
        } else if (Arrays.equals(selectCommands.getReqFifth().getIns(), select)) {
            setCommandStep(4);
            this.commandIndex = 4;
        } else {
            // An unknown INS leaves the command step unchanged and sets the index to -1, which
            // makeCommandApdu answers with 6D00.
            this.commandIndex = -1;
        }
    }

    @Override
    public void setData(byte[] data, String siteKey, String personalData, int mode) {
        super.setData(data, siteKey, personalData, mode);
    }

    /**
     * Check APDU session state.
     * */
    public boolean checkApduState() {
        DebugLog.debug(tag, " >> checkAPDUState");
        // Step 4 resets both steps to -1 before the checks below, so none of them matches and the
        // method returns true.
        if (4 == getCommandStep()) {
            clearSessionFlag();
        }

        // Each pairing of command step and session step below is a gate, and any other pairing
        // passes. Every failure resets both steps to -1.
        if (1 == getCommandStep() && 2 == getSessionStep()) {
            if (guard == null) {
                clearSessionFlag();
                return false;
            }
        } else if (2 == getCommandStep() && 3 == getSessionStep()) {
            if (guard != null) {
                if (guard.isLocked()) {
                    clearSessionFlag();
                    return false;
                }
            } else {
                clearSessionFlag();
                return false;
            }
        } else if (3 == getCommandStep() && 4 == getSessionStep()) {
            if (guard != null) {
                if (guard.isLocked()) {
                    clearSessionFlag();
                    return false;
                }
            } else {
                clearSessionFlag();
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized on this instance. A rejection returns a two-byte status word in place of a
     * built APDU.
     */
    public synchronized byte[] makeCommandApdu(byte[] data, String siteKey, String personalData, int mode) {
        DebugLog.info(tag, ">> makeCommandAPDU");
        setData(data, siteKey, personalData, mode);
        if (-1 == this.commandIndex) {
            return StatusWords.INS_NOT_SUPPORTED;
        }
        if (!checkApduState()) {
            return StatusWords.CONDITIONS_NOT_SATISFIED;
        }
        // Index 0 is the select-file request, and indices 1 to 4 all take the personalize path.
        return 0 != this.commandIndex ? makePersonalizeApdu() : makeSelectFileResponse();
    }

    /**
     * Creation personalInfo in appropriate format.
     */
    public final String makePersonalInfo(){
        String resultPersonalInfo = "";
        DebugLog.debug(tag, " >> makePersonalInfo");
        String mobileCardInformation = personalInfo.toString();

        // The layout is the formatted byte length of the info text, then the formatted bytes, then
        // the formatted mode. The length counts bytes in the platform charset, not characters.
        resultPersonalInfo += ByteFormat.formatInt(mobileCardInformation.getBytes().length) + ByteFormat.formatBytes(mobileCardInformation.getBytes()) + ByteFormat.formatInt(mode);

        DebugLog.debug(tag, "makePersonalInfo resultPersonalInfo length : " + resultPersonalInfo.length());

        return resultPersonalInfo;
    }

    /**
     * Creation Select File response for successful execution of command Select File.
     */
    public final byte[] makeSelectFileResponse() {
        DebugLog.debug(tag, ">> makeResponseSelectFile");
        ApduCommand selectReq = new SelectFileCommand(this.commandApdu, 2);
        DebugLog.debug(this.tag, "++selectReq parsing:" + selectReq.toString());

        // P1 and P2 are each compared with the configured select-file request. A mismatch in
        // either returns 6A86 before any native call.
        if (!Arrays.equals(this.selectCommands.getReqSelectFile().getP1(), selectReq.getP1())) {
            DebugLog.error(this.tag, "++ ERROR_WRONG_P1_OR_P2");
            return StatusWords.WRONG_P1_P2_RESPONSE;
        }
        if (!Arrays.equals(this.selectCommands.getReqSelectFile().getP2(), selectReq.getP2())) {
            DebugLog.error(this.tag, "++ ERROR_WRONG_P1_OR_P2");
            return StatusWords.WRONG_P1_P2_RESPONSE;
        }

        JniS1Pass jnis1pass = new JniS1Pass();
        String strPersonalInfo = makePersonalInfo();

        DebugLog.error("", "SelectFile personData length:" + strPersonalInfo.length());
        String personData2 = PersonDataEncoder.encode(strPersonalInfo);
        byte[] makeResponseSelectFileResult = jnis1pass.makeCommandAPDU(commandApdu,siteKey,personData2);

        // The native error code is copied into errorCode right after the call, for the caller to
        // inspect.
        errorCode = jnis1pass.getError();
        // Only the select-file path resets the session step, and it sets it to 0.
        setSessionStep(0);
        return makeResponseSelectFileResult;
    }

    /**
     * Creation Personalize APDU.
     */
    public final byte[] makePersonalizeApdu() {
        byte[] personalizeData = null;
        String strPersonalInfo = makePersonalInfo();

        DebugLog.error("", "personData length:" + strPersonalInfo.length());
        String personData2 = PersonDataEncoder.encode(strPersonalInfo);
        JniS1Pass jnis1pass = new JniS1Pass();
        DebugLog.error("", "" + personData2.length());
        DebugLog.error("", "strSiteKey set:" + (siteKey != null));
        personalizeData = jnis1pass.makeCommandAPDU(commandApdu,siteKey,personData2);

        DebugLog.error("", "" + ByteFormat.dump(personalizeData));
        DebugLog.error("", "jniS1PassgetError:" + jnis1pass.getError());

        // Unlike the select-file path, this path leaves the session step unchanged.
        this.errorCode = jnis1pass.getError();
        return personalizeData;
    }

    public final void clearSessionFlag() {
        DebugLog.debug(tag, " >> sessionFlagClear");
        setCommandStep(-1);
        setSessionStep(-1);
    }

}
