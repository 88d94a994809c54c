/*
 * Walks a list of file paths one at a time and shows a confirmation dialog for each. Paths with a
 * fixed prefix are read as package archives: if the archive's package is installed, the user is
 * offered an uninstall through a system intent. Other paths are offered for deletion, and the path
 * is dropped from a shared GlobalValues store when the delete succeeds. The list comes either from
 * the launching intent's action, as a single path, or from every key of one of two stores chosen
 * by bType. Each button or uninstall result calls processNextFile again, so the walk only moves on
 * a user response. When the list runs out, entries for packages no longer installed are pruned, a
 * service callback is told, and the activity closes.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class DialogRemoveFile extends Activity {

	private final String TAG = DialogRemoveFile.class.getSimpleName();
	/**
	 * The most recently built dialog, replaced each time a new one is shown; getDialog returns it,
	 * so it is null before the first dialog.
	 */
	private Dialog popupDlg;
	
	/**
	 * Paths in processing order; built once in onCreate and saved whole on recreation, so later
	 * store changes do not alter it.
	 */
	private List<String> removeFilePaths = null;
	/**
	 * Cursor over removeFilePaths, opened at index in onCreate and advanced only by
	 * processNextFile.
	 */
	private Iterator<String> iteratorRemoveFilePaths = null;

	private String sTitle = null;
	private String sMessage = null;
	private String sAlertYes = null;
	private String sAlertNo = null;
	
	/**
	 * Number of paths taken from the iterator so far, skipped ones included; with paths A, B, C,
	 * taking B sets it to 2.
	 */
	private int index = 0;
	/**
	 * Chooses store 2 when true and store 4 when false; it is used for building the list, for
	 * removals after deletion and for the final pruning.
	 */
	private boolean bType = true;

	/**
	 * If the package is no longer found, moves straight to the next path without showing a dialog.
	 */
	private void showPackageUninstallDialog( final String sPackageName )
	{
		ApplicationInfo ai = null;
		try
		{
			ai = getPackageManager().getApplicationInfo( sPackageName, 0 );
		}
		catch( NameNotFoundException e )
		{
			processNextFile();
			return;
		}
		
		if( ai != null )
		{
			fillMessageArgument( (String)ai.loadLabel( getPackageManager() ) );
			
			// Nothing is shown while finishing, and the walk is not advanced either.
			if(!isFinishing())

			{
				AlertDialog.Builder builder = new AlertDialog.Builder(DialogRemoveFile.this);
				builder.setTitle(sTitle);
				builder.setMessage(sMessage);
				builder.setPositiveButton(sAlertYes, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Looks the package up again at click time, since it may have been
						// uninstalled while the dialog was open; if it is gone, moves on instead
						// of launching the uninstall.
						try
						{
							// check package availability
							getPackageManager().getApplicationInfo( sPackageName, 0 ).loadLabel( getPackageManager() ).toString();
						}
						catch( NameNotFoundException nnfe )
						{
							dialog.dismiss();
							DialogRemoveFile.proceedToNext(DialogRemoveFile.this);
							return;
							
						}
						catch(Exception e)
						{
							dialog.dismiss();
							DialogRemoveFile.proceedToNext(DialogRemoveFile.this);
						}
						
						// if package is installed, show native uninstall dialog
						Intent intent = new Intent( DroidXState.decodeString("") );
						intent.setData(Uri.fromParts(ServiceCallbackController.xorDecode(""), sPackageName, null));
						startActivityForResult( intent, 1 );
					}
				});
				builder.setNegativeButton(sAlertNo,new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						proceedToNext(DialogRemoveFile.this);
					}
				});
				// Not cancelable, so only a button can close the dialog, and each button advances
				// the walk.
				builder.setCancelable(false);
				popupDlg = builder.create();
				popupDlg.show();
			}
		}
		else
			processNextFile();
	}

	/**
	 * Fills the texts with the path substituted in, then asks whether to delete the file.
	 */
	private void showFileRemoveDialog(final String sRemoveFilePath)
	{
		loadTexts( sRemoveFilePath );
		
		if(!isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(DialogRemoveFile.this);
			builder.setTitle(sTitle);
			builder.setMessage(sMessage);
			builder.setPositiveButton(sAlertYes, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Tries a plain delete first and, if that fails, retries on the canonical
					// file. Only a successful delete removes the store entry, which is keyed by
					// the original path string. On failure or IOException the entry stays and the
					// walk still moves on.
					File file = new File( sRemoveFilePath );
					
					// try to delete using java-io class
					if( file.delete() )
					{
						if(isTypeFlag(DialogRemoveFile.this))
							GlobalValues.getMalwareStore(2).remove(sRemoveFilePath);
						else
							GlobalValues.getMalwareStore(4).remove(sRemoveFilePath);
					}

					// try to delete with canonical path
					else
					{
						try
						{
							if( file.getCanonicalFile().delete() )
							{
								if(isTypeFlag(DialogRemoveFile.this))
									GlobalValues.getMalwareStore(2).remove(sRemoveFilePath);
								else
									GlobalValues.getMalwareStore(4).remove(sRemoveFilePath);
							}
						}
						catch( IOException e )
						{
							e.printStackTrace();
						}
					}
					
					proceedToNext(DialogRemoveFile.this);
				}
			});
			// Leaves both the file and its store entry untouched.
			builder.setNegativeButton(sAlertNo,new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					proceedToNext(DialogRemoveFile.this);
				}
			});
			builder.setCancelable(false);
			popupDlg = builder.create();
			popupDlg.show();
		}
	}

	/**
	 * Any result for request 1 moves the walk on, whether or not the user uninstalled. The store
	 * entry is not removed here; the pruning at the end of the list handles it.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		DXLog.LOGD( ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode("") + resultCode + ServiceCallbackController.xorDecode("") + requestCode );
		
		if( requestCode == 1 )
			processNextFile();
		
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(1); 
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// An empty layout sized to the display's pixel width and height is the only content, so
		// the dialogs appear over it.
		LinearLayout view = new LinearLayout(this);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		addContentView(view, new LinearLayout.LayoutParams(width, height));
		
		if( removeFilePaths == null )
			removeFilePaths = new ArrayList<String>();

		// Restored state takes priority, so a recreated activity resumes the saved list at the
		// saved position instead of rebuilding it from the store.
		if(savedInstanceState != null) {
			bType = savedInstanceState.getBoolean(ServiceCallbackController.xorDecode(""));
			index = savedInstanceState.getInt(ServiceCallbackController.xorDecode(""));
			removeFilePaths = savedInstanceState.getStringArrayList(ServiceCallbackController.xorDecode(""));
		} else {
			bType = this.getIntent().getBooleanExtra(ServiceCallbackController.xorDecode(""), true);
			index = 0;
			// A non-null action is treated as the single path to process.
			if (this.getIntent().getAction() != null) {
				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode("") + this.getIntent().getAction());
				
				DXLog.LOGD(TAG, ServiceCallbackController.xorDecode("") + bType);
				removeFilePaths.add(this.getIntent().getAction());
				
			} else {
				// Copies the store's keys into a separate list, so removals from the store while
				// dialogs are open do not affect this iteration.
				if (bType) {
					Iterator<String> it = GlobalValues.getMalwareStore(2).keySet().iterator();
					while (it.hasNext())
						removeFilePaths.add(it.next());
				} else {
					Iterator<String> it = GlobalValues.getMalwareStore(4).keySet().iterator();
					while (it.hasNext())
						removeFilePaths.add(it.next());
				}
			}
		}
		
		iteratorRemoveFilePaths = removeFilePaths.listIterator(index);

		// An empty list closes the activity at once, and the service callback is never called.
		if( removeFilePaths != null && !removeFilePaths.isEmpty() )
			processNextFile();
		else
			finishActivity();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean(ServiceCallbackController.xorDecode(""), bType);
		// With paths A, B, C and B's dialog open, index is 2 and 1 is saved; listIterator(1) on
		// restore yields B again, so its dialog is shown again.
		outState.putInt(ServiceCallbackController.xorDecode(""), index - 1); // now receiving index is next index(this won't process, go to next) -> current index
		outState.putStringArrayList(ServiceCallbackController.xorDecode(""), new ArrayList<String>(removeFilePaths));
	}
	
	/**
	 * Static accessor the anonymous button listeners use to pick the store.
	 */
	public static boolean isTypeFlag(DialogRemoveFile prefDlgRemoveFile) {
		return prefDlgRemoveFile.bType;
	}
	
	/**
	 * Each text is looked up by resource name in this app's package. A lookup failure or a blank
	 * result falls back to a built-in default, and then a placeholder in the message is replaced
	 * with the path.
	 */
	private void loadTexts( String filePath )
	{
		try{
			sTitle = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sTitle = "";
		}
		try{
			sMessage = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sMessage = "";
		}
		try{
			sAlertYes = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sAlertYes = "";
		}
		try{
			sAlertNo = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sAlertNo = "";
		}
		
		if(sTitle == null || sTitle.trim().equals(""))
			sTitle = ServiceCallbackController.xorDecode("");
		if(sMessage == null || sMessage.trim().equals(""))
			sMessage = ServiceCallbackController.xorDecode("");
		if(sAlertYes == null || sAlertYes.trim().equals(""))
			sAlertYes = ServiceCallbackController.xorDecode("");
		if(sAlertNo == null || sAlertNo.trim().equals(""))
			sAlertNo = ServiceCallbackController.xorDecode("");

		sMessage = sMessage.replace( ServiceCallbackController.xorDecode(""), filePath );
	}
	
	/**
	 * Uses the same lookup-and-fallback steps as loadTexts to build the uninstall dialog's texts,
	 * substituting the app label into the message.
	 */
	private void fillMessageArgument( String arg )
	{
		try{
			sTitle = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sTitle = "";
		}
		try{
			sMessage = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sMessage = "";
		}
		try{
			sAlertYes = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sAlertYes = "";
		}
		try{
			sAlertNo = getString(getResources().getIdentifier(ServiceCallbackController.xorDecode(""), ServiceCallbackController.xorDecode(""), getPackageName()));
		}catch(Exception e){
			sAlertNo = "";
		}
		
		if(sTitle == null || sTitle.trim().equals(""))
			sTitle = ServiceCallbackController.xorDecode("");
		if(sMessage == null || sMessage.trim().equals(""))
			sMessage = ServiceCallbackController.xorDecode("");
		if(sAlertYes == null || sAlertYes.trim().equals(""))
			sAlertYes = ServiceCallbackController.xorDecode("");
		if(sAlertNo == null || sAlertNo.trim().equals(""))
			sAlertNo = ServiceCallbackController.xorDecode("");

		sMessage = sMessage.replace( ServiceCallbackController.xorDecode(""), arg );
	}
	
	/**
	 * Takes one path and increments index before branching, so skipped paths are counted too.
	 */
	private void processNextFile()
	{
		if( removeFilePaths != null && iteratorRemoveFilePaths.hasNext() )
		{
			String filePath = iteratorRemoveFilePaths.next();
			
			index++;
			
			// Prefixed paths are parsed as archives. If the archive can't be parsed or its package
			// isn't installed, the method recurses to the next path with no dialog, so a long run
			// of skipped paths deepens the stack.
			if( filePath.startsWith( ServiceCallbackController.xorDecode("") ) )
			{
				PackageInfo pi = getPackageManager().getPackageArchiveInfo( filePath, 0 );
				if( pi != null )
				{
					try
					{
						// check whether the archive's package is installed
						getPackageManager().getPackageInfo( pi.packageName, 0 );
						
						// found archive, uninstall this malware
						showPackageUninstallDialog( pi.packageName );
						return;
					}
					catch( NameNotFoundException e )
					{
						processNextFile();
						return;
					}
				}
				else
					processNextFile();
			}
			else
				showFileRemoveDialog( filePath );
		}
		else
		{
			// The lists run in parallel: keys holds the ScanResult package names and keys2 holds
			// the store keys at the same positions.
			List<String> keys = new ArrayList<String>();
			List<String> keys2 = new ArrayList<String>();

			if(isTypeFlag(DialogRemoveFile.this)) {
				Iterator<Map.Entry<String, ScanResult>> it = GlobalValues.getMalwareStore(2).entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<String, ScanResult> pairs = (Map.Entry<String, ScanResult>)it.next();
					ScanResult scanResult = pairs.getValue();
					
					if(pairs.getKey().startsWith(ServiceCallbackController.xorDecode(""))){
						keys.add(scanResult.getPackageName());
						keys2.add(pairs.getKey());
					}
				}
				// Removals happen in a separate loop after the entry-set iteration, so the map is
				// not changed while it is being iterated.
				for(int i=0; keys2.size() > i; i++){
					String pkgName = keys.get(i);
					try {
						Context ctx = getApplicationContext();
						ctx.getPackageManager().getPackageInfo(pkgName, 0);
					}catch (NameNotFoundException nnfe) {
						GlobalValues.getMalwareStore(2).remove(keys2.get(i));
					}
				}
			}else{
				Iterator<Map.Entry<String, ScanResult>> it = GlobalValues.getMalwareStore(4).entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<String, ScanResult> pairs = (Map.Entry<String, ScanResult>)it.next();
					ScanResult scanResult = pairs.getValue();
					if(pairs.getKey().startsWith(ServiceCallbackController.xorDecode(""))){
						keys.add(scanResult.getPackageName());
						keys2.add(pairs.getKey());
					}
				}
				for(int i=0; keys2.size() > i; i++){
					String pkgName = keys.get(i);
					
					try {
						Context ctx = getApplicationContext();
						ctx.getPackageManager().getPackageInfo(pkgName, 0);
					}catch (NameNotFoundException nnfe) {
						GlobalValues.getMalwareStore(4).remove(keys2.get(i));
					}
				}
			}
			
			// The callback is told which store was processed, but only if one is registered.
			if( ServiceCallbackController.getServiceCallback() != null ) 
				ServiceCallbackController.getServiceCallback().onDialogRemoveFileRemoveNextFile(bType);
	
			finishActivity();
		}
	}
	
	public Dialog getDialog(){
		return popupDlg;
	}
	
	/**
	 * Passing 0, 0 right after finish turns off the exit animation.
	 */
	private void finishActivity()
	{
		finish();
		overridePendingTransition( 0, 0 );
	}

	/**
	 * Static entry point the button listeners call to advance the walk.
	 */
	public static void proceedToNext( DialogRemoveFile hide )
	{
		hide.processNextFile();
	}
}
