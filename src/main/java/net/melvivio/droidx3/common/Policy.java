/*
 * Downloads a per-package policy document and a matching signature over HTTP, checks the signature
 * against a public key from a bundled X.509 certificate, decrypts the policy and stores its XML
 * entries through PolicySP. A Load call sets the shared static package name and both URLs, then
 * startPolicyCheck resets the result state. When the network is up it runs fetchAndVerifyPolicy on
 * a new thread; without a network it records code 1 and reports completion at once. Failures set a
 * single numeric code through recordResult, which getPolicyResult exposes, and completion reaches
 * the service callback through notifyUpdateComplete.
 */
package net.melvivio.droidx3.common;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import net.melvivio.d3o.scan.ByteStringHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.sharedpreferences.PolicySP;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Policy {
    public static final int BASED_UPDATED_DATE = 20220905;
    private static final String byteText = Util.decodeText("");
    public static final String PREFIX_URL_HTTP = ByteStringHelper.decode("");
    public static final String PREFIX_URL = Util.decodeText("");
    private static final String voidText = ByteStringHelper.decode("");
    private static final String floatText = Util.decodeText("");
    private static final String breakText = ByteStringHelper.decode("");
	/**
	 * Static, so every instance shares these; each Load overwrites them, and the most recent call
	 * decides which URLs a running check uses.
	 */
	private static String policyUrl = null;
	private static String signatureUrl = null;
	private final String tag = Policy.class.getSimpleName();
	/**
	 * Static and shared by all instances; setPolicyResultFromUpdate writes under whichever value
	 * the last Load set.
	 */
	private static String packageName = Util.decodeText("");
    private final String prefixText = ByteStringHelper.decode("");
    private final String suffixText = Util.decodeText("");
    /**
     * Key material passed to ByteStringHelper.decrypt in decodeBase64Policy, used for both the
     * policy and the signature.
     */
    private byte[] keyBytes = ByteStringHelper.decode("").getBytes();
    public static final int PREFIX_PORT = 443;

	private Context context;
	/**
	 * 0 means nothing recorded yet. Other codes come only through recordResult: 1 no network, 2
	 * bad URL, XML or encoding, 3 empty or undecodable policy, 4 missing file, 5 I/O error without
	 * message or index error, 6 signature failure, 8 read timeout or a matching I/O message.
	 */
	private int policyResult = 0;
	
	private PolicySP policySP;

    /**
     * Set by the first recordResult of a check so later codes are ignored; cleared again in
     * startPolicyCheck.
     */
    private boolean resultRecorded = false;
	
	public Policy(Context context) {
		this.context = context;
	    policySP = new PolicySP(context);
	}

    /**
     * Uses the app's own package when a context exists; otherwise the static package name keeps
     * its earlier value. A registered callback supplies the URL prefix, and a null from it falls
     * back to a fixed default.
     */
    public void Load() {
        if(this.context != null) {
            packageName = this.context.getPackageName();
        }

        String axText = Util.decodeText("");

        if(ServiceCallbackController.getServiceCallback() != null) {
            axText = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();
        }
        if(axText == null) {
            axText = ByteStringHelper.decode("");
        }

        StringBuilder sb = new StringBuilder();
        // Both URLs share the prefix and package name and differ only in the fixed text around
        // them, so the signature always belongs to the same package as the policy.
        policyUrl = sb.insert(0, axText).append(Util.decodeText("")).append(packageName).append(ByteStringHelper.decode("")).toString();
        sb = new StringBuilder();
        signatureUrl = sb.insert(0, axText).append(Util.decodeText("")).append(packageName).append(ByteStringHelper.decode("")).toString();

        startPolicyCheck(packageName);
    }

    public boolean getPolicyEngineUpdate() {
        return policySP.getPolicyEngineUpdate();
    }

	public boolean getPolicyExpired() {
        return policySP.getPolicyExpired();
    }

    public int getPolicyResult() {
        return policyResult;
    }

    /**
     * Stores one of two fixed texts, the alternate only for value 4, under the static package
     * name, so it must run after that name is set, as Load(String) does.
     */
    public void setPolicyResultFromUpdate(int value) {
        String clText = ByteStringHelper.decode("");

        if(value == 4) {
            clText = Util.decodeText("");
        }

        policySP.setPolicySP(ByteStringHelper.decode(""),
                packageName, clText);
    }

	/**
	 * Runs download, verification and storage on the calling thread; here that is the worker
	 * thread started by startPolicyCheck.
	 */
	public static boolean isPolicyValid(Policy policy) {
	    return policy.fetchAndVerifyPolicy();
    }

    public boolean getPolicyExpired(String packageName) {
	    return policySP.getPolicyExpired(packageName);
    }

    /**
     * A plain Thread wrapper. The check runs on it without being joined, so getPolicyResult can
     * still read 0 while a check is in progress.
     */
    public static class PolicyCheckAsyncTask extends Thread {
	    public PolicyCheckAsyncTask(Runnable runnable) {
	        super(runnable);
        }
    }

    private void startPolicyCheck(final String policyCheckPackage) {
        // Resetting the latch and the code here lets each check record its own first failure.
        resultRecorded = false;
        policyResult = 0;

        if (Util.isNetworkConnected(context)) {
            DXLog.LOGT(tag, ByteStringHelper.decode(""));
            PolicyCheckAsyncTask policyCheckAsyncTask = new PolicyCheckAsyncTask(new Runnable() {
                @Override
                public void run() {
                    // Completion is reported only when the check returns true; the offline branch
                    // below reports it directly after recording code 1.
                    if(policyCheckPackage != null) {
                        if(isPolicyValid(Policy.this)) {
                            notifyUpdateComplete(policyCheckPackage);
                        }
                    }
                }
            });

            policyCheckAsyncTask.start();
        } else {
            DXLog.LOGE(tag, Util.decodeText(""));
            recordResult(1);
            notifyUpdateComplete(policyCheckPackage);
        }
    }

    public void Load(String packageName) {
        // A name starting with the marker means the app itself: the stored package name becomes
        // the app's own, and the first character is dropped before the name is used further.
        if(packageName.startsWith(Util.decodeText(""))) {
            Policy.packageName = context.getPackageName();
            packageName = packageName.substring(1);
        } else {
            Policy.packageName = packageName;
        }

        // Resets the stored update result for this package to the default text before the new
        // check starts.
        setPolicyResultFromUpdate(0);

        String voidText = null;
        if(ServiceCallbackController.getServiceCallback() != null) {
            voidText = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();
        }
        if(voidText == null) {
            voidText = ByteStringHelper.decode("");
        }

        // the URLs use the given name, without its leading marker
        StringBuilder sb = new StringBuilder();
        policyUrl = sb.insert(0, voidText).append(Util.decodeText("")).append(packageName).append(ByteStringHelper.decode("")).toString();
        sb = new StringBuilder();
        signatureUrl = sb.insert(0, voidText).append(Util.decodeText("")).append(packageName).append(ByteStringHelper.decode("")).toString();

        // The notification carries the stored package name, which for a marked name is the app's
        // own rather than the name given.
        startPolicyCheck(Policy.packageName);
    }
	
	// Failures are recorded in the policy result; the check itself always reports completion.
	private boolean fetchAndVerifyPolicy() {

        DXLog.LOGT(tag, ByteStringHelper.decode(""));
		InputStream fis = null;
		
		try {
            // Steps run in order: download, reject empty text with code 3, verify the signature
            // over the raw downloaded text, then decrypt, parse and store. Each failure throws, so
            // later steps are skipped and the catches below log it.
            StringBuilder sb = downloadPolicyText();

            if(sb.toString().trim().length() == 0) {
                DXLog.LOGE(Util.decodeText(""), ByteStringHelper.decode(""));
                recordResult(3);
                throw new Exception ( Util.decodeText("") );
            }
            // 서명 코드 검사
            if (!verifySignature(sb.toString())) {
                // verifySignature records 6 itself in its other failure paths; this covers the
                // case where the decrypted signature is null and nothing was recorded.
                recordResult(6);
                throw new Exception(ByteStringHelper.decode(""));
            }
            String result2 = null;
            try {
                // Decoding is Base64 followed by decryption with keyBytes; malformed Base64 raises
                // IllegalArgumentException, and both failures map to code 3.
                result2 =  decodeBase64Policy( sb.toString() );
            }
            catch ( UnsupportedEncodingException e ) {
                DXLog.LOGE(tag, Util.decodeText("") + e.getMessage());
                recordResult(3);
                throw new Exception(ByteStringHelper.decode(""));
            }
            catch ( IllegalArgumentException e ) {
                DXLog.LOGE(tag, Util.decodeText("") + e.getMessage());
                recordResult(3);
                throw new Exception(ByteStringHelper.decode(""));
            }

            if ( result2 == null || result2.trim().length() == 0 )
            {
                recordResult(3); /* policy is malformed */
                throw new Exception ( Util.decodeText("") );
            }

            // The decrypted XML is written to a private app file and read back for the pull
            // parser; the file is deleted once parsing finishes.
            FileOutputStream fos = context.openFileOutput(ByteStringHelper.decode(""), Context.MODE_PRIVATE);
            fos.write(result2.getBytes());
            fos.close();

            fis = new BufferedInputStream( context.openFileInput ( Util.decodeText("") ) );
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(fis, ByteStringHelper.decode(""));
            int eventType = parser.getEventType();

            // These carry the current entry across parser events until its end tag stores it.
            String value = "";
            String name = "";
            String tagName = "";
            while (eventType != XmlPullParser.END_DOCUMENT){
            	switch (eventType){
            		case XmlPullParser.START_DOCUMENT:    					
            			break;
            		case XmlPullParser.START_TAG:    					
            			tagName = parser.getName();
            			if (tagName.equals(Util.decodeText(""))) {
            				name = parser.getAttributeValue(null, ByteStringHelper.decode(""));
                        } else if ( tagName.equals ( ByteStringHelper.decode("") ) ||
                        		tagName.equals ( Util.decodeText("") ) ) {
            				// For these two tags both name and value come from attributes; for the
            				// other stored tag the value comes from its TEXT event.
            				name = parser.getAttributeValue(null, Util.decodeText(""));
            				value = parser.getAttributeValue(null, ByteStringHelper.decode(""));
                        }
            			break;
            		case XmlPullParser.TEXT:
            			if ( tagName.equals( Util.decodeText("") ) ) {
            				value = parser.getText();
            			}
            			break;
            		case XmlPullParser.END_TAG:
                        // the entry is stored under the last opened tag
                        if ( tagName.equals ( ByteStringHelper.decode("") ) ||
                        		tagName.equals ( Util.decodeText("") ) ||
                        		tagName.equals ( ByteStringHelper.decode("") ) ) {

                            policySP.setPolicySP(tagName, name, value);
                            // Clearing after storing keeps one entry's name and value from
                            // carrying into the next.
                            tagName = "";
	            			name = "";
	            			value = "";
            			}
            			break;
            	}
        		eventType = parser.next();
            }

            File policyFile = new File(context.getFilesDir(), Util.decodeText(""));

            if(policyFile.exists()) {
                if(policyFile.delete() == false) {
                    // A failed delete becomes an IOException and is handled by the IOException
                    // catch like any other I/O error.
                    throw new IOException( ByteStringHelper.decode("") );
                }
            }
		}
		catch ( MalformedURLException e ) {	
			// Subclasses of IOException must be caught before IOException itself. Since
			// recordResult keeps the first code, each catch only takes effect when nothing was
			// recorded earlier in this check.
			DXLog.LOGE(tag, ByteStringHelper.decode("") + e.getMessage() );
			recordResult(2);
		}
		catch ( XmlPullParserException e ) {
			DXLog.LOGE(tag, Util.decodeText("") + e.getMessage() );
			recordResult(2);
		}
		catch ( UnsupportedEncodingException e ) {
			DXLog.LOGE(tag, Util.decodeText("") + e.getMessage() );
			recordResult(2);
		}
		catch ( FileNotFoundException e ) {
			DXLog.LOGE(tag, ByteStringHelper.decode("") + e.getMessage() );
			recordResult(4);
		}
		catch ( SocketTimeoutException e ) {
			DXLog.LOGE(tag, Util.decodeText("") + e.getMessage() );
			recordResult(8);
		}
		catch ( UnknownHostException e ) {	
			DXLog.LOGE(tag, ByteStringHelper.decode("") + e.getMessage() );

		}
		catch ( IOException e ) {
			String msg = e.getMessage();
			DXLog.LOGE(tag, Util.decodeText("") + msg);
			
			// A null message records code 5 and is replaced by fixed text, so the contains check
			// below cannot throw.
			if ( msg == null ) {
				msg = ByteStringHelper.decode("");
				recordResult(5);
			}

			// A message containing the fixed text maps to code 8, the same as a socket timeout;
			// other messages add no code.
			if ( msg.contains( Util.decodeText("") ) == true ) {
				recordResult(8);
			}
		}
		catch ( IndexOutOfBoundsException e ) {
			DXLog.LOGE(tag, ByteStringHelper.decode("") + e.getMessage() );
			recordResult(5);
		}
		catch ( Exception e ) {
			// The exceptions thrown above for empty, unsigned or undecodable policies end here
			// after their code was already recorded.
			DXLog.LOGE(tag, Util.decodeText("") + e.getMessage());
		}
		finally {
			if ( fis != null ) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	private PublicKey loadPublicKey() {

        // Returns null without a context, or when the asset cannot be opened or parsed as a
        // certificate; verifySignature then records code 6.
        if (context == null) {
            return null;
        }
        InputStream keyCert = null;
        PublicKey key = null;

        try {
            keyCert = context.getAssets().open(ByteStringHelper.decode(""));
            CertificateFactory factory = CertificateFactory.getInstance(Util.decodeText(""));
            X509Certificate cert = (X509Certificate) factory.generateCertificate(keyCert);
            key = cert.getPublicKey();
        } catch (Exception e) {
        	DXLog.LOGE(tag, Util.decodeText("") + e.getMessage());
        } finally {
            if (keyCert != null) {
                try {
                    keyCert.close();
                } catch (IOException e) {
                	DXLog.LOGE(tag, ByteStringHelper.decode("") + e.getMessage());
                	// A failed close discards an already parsed key, so the caller sees a failure.
                	key = null;
                }
            }
        }

        return key;
    }

	private boolean verifySignature(String data) throws IOException {

        StringBuilder policyBuilder = new StringBuilder();
        // Fetches the signature with the same timeouts as the policy download: 1200 ms to connect
        // and half of GlobalValues.getUpdateMaxTime() to read.
        URL url = new URL(signatureUrl);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(1200);
        conn.setReadTimeout( GlobalValues.getUpdateMaxTime() / 2 );
        InputStream ins = null;

        try {
            ins = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(ins, StandardCharsets.UTF_8));

            int readnum = 0;
            char buf[] = new char[1024];
            while( (readnum = in.read(buf)) != -1) {
            	policyBuilder.append(buf, 0, readnum);
            }
            
        } catch (IOException e) {
            // Download errors record 6 before rethrowing, so the IOException catches in
            // fetchAndVerifyPolicy cannot replace the code.
            recordResult(6);
            DXLog.LOGE(ByteStringHelper.decode(""), Util.decodeText(""));
            throw e;
        }
        finally
        {
            if (ins != null) {
                ins.close();
            }
        }
        
        if(policyBuilder.toString().trim().length() == 0) {
    		DXLog.LOGE( ByteStringHelper.decode("") , Util.decodeText("") );
            recordResult(6);
            throw new IOException(ByteStringHelper.decode(""));
        }
		boolean verifyResult = false;

		try {
            // The signature text goes through the same Base64 and decryption as the policy, and
            // the result is then read as hex.
            String signature = decodeBase64Policy(policyBuilder.toString());

            if (signature != null) {
                PublicKey pubKey = loadPublicKey();

            	if (pubKey != null) {
            		
                    try {
                        Signature sig = Signature.getInstance(Util.decodeText(""));
                        sig.initVerify(pubKey);
                        // The signed data is the raw downloaded policy text, before Base64
                        // decoding and decryption, encoded with the platform default charset.
                        sig.update(data.getBytes());
                        // An odd-length or non-hex signature throws from hexToBytes.
                        // NumberFormatException is an IllegalArgumentException, so both land in
                        // the catch below and leave the result false.
                        verifyResult = sig.verify(hexToBytes(signature));
                    } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException 
                    			| IllegalArgumentException e) {
                    	DXLog.LOGE(tag, ByteStringHelper.decode("") + e.getMessage());
                    }
            	}	
            	
                if(!verifyResult) {
                    recordResult(6);
                }
            }
        } catch(IOException e) {
            recordResult(6);
            throw e;
        } catch (IllegalArgumentException e) {
            // Reached by malformed Base64 in the signature; after recording 6 the exception
            // reaches the general Exception catch in fetchAndVerifyPolicy.
            recordResult(6);
            throw e;
        }

    	DXLog.LOGD(tag, Util.decodeText("") + verifyResult);
		return verifyResult;
	}

    private String decodeBase64Policy( String policy ) throws UnsupportedEncodingException {
        // Malformed Base64 input throws IllegalArgumentException to the caller; each caller maps
        // it to its own code.
        byte[] decoded = Base64.decode(policy, Base64.DEFAULT);
        String decodedText = new ByteStringHelper().decrypt(decoded, keyBytes, ByteStringHelper.decode(""));
        return decodedText;
    }

    private void recordResult(int newResult) {
	    // The first code wins. For example, a signature download timeout records 6 in
	    // verifySignature, and the later attempt to record 8 in fetchAndVerifyPolicy changes
	    // nothing.
	    if(resultRecorded == false) {
            DXLog.LOGD(tag, Util.decodeText("") + newResult);
            policyResult = newResult;
            resultRecorded = true;
        }
    }

    private StringBuilder downloadPolicyText() throws IOException {
	    // Returns the whole response body, possibly empty, read in 1024-character chunks. Errors
	    // are logged and rethrown, and a failure while closing is ignored.
	    StringBuilder result = new StringBuilder();
        InputStream is = null;

	    try {
            URL url = new URL(policyUrl);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(1200);
            conn.setReadTimeout(GlobalValues.getUpdateMaxTime() / 2);
            is = conn.getInputStream();
            Reader br = new BufferedReader(new InputStreamReader(is, Util.decodeText("")));
            int readnum = 0;
            char buf[] = new char[1024];
            while( (readnum = br.read(buf)) != -1) {
                result.append(buf, 0, readnum);
            }
        } catch ( MalformedURLException e ) {
            DXLog.LOGE(tag, ByteStringHelper.decode("") + e.getMessage() );
            throw e;
        } catch ( IOException e ) {
            DXLog.LOGE(tag, Util.decodeText("") + e.getMessage() );
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return result;
    }

    private void notifyUpdateComplete(String packageName) {
	    // Does nothing when no service callback is registered, so completion then goes unreported.
	    if(ServiceCallbackController.getServiceCallback() != null) {
            ServiceCallbackController.getServiceCallback().onPolicyUpdatePolicyComplete(packageName);
        }
    }

    /**
     * hex로 이루어진 문자열을 byte 배열로 바꾼다.
     *
     * @param encryptedText 변환시키고 싶은 hex 문자열
     * @return 바뀐 byte 배열
     */
    private byte[] hexToBytes(String encryptedText) {
        if (encryptedText == null) return null;
        int hexLen = encryptedText.length();
        // Odd lengths are rejected because every byte needs two hex digits.
        if (hexLen % 2 == 1) throw new IllegalArgumentException(ByteStringHelper.decode("") + encryptedText + Util.decodeText(""));
        byte[] bin = new byte[hexLen / 2];
        for (int i = 0; i < bin.length; i++) {
            String hex = encryptedText.substring(i * 2, i * 2 + 2);
            // Each pair of digits becomes one byte: "ff" parses to 255 and the cast gives -1, so
            // "0aff" yields {10, -1}.
            bin[i] = (byte) Short.parseShort(hex, 16);
        }
        return bin;
    }
    
}
