/*
 * A file browser activity that lets the user walk the device filesystem and return a chosen file
 * or folder path to its caller through setResult. The "action" extra decides which files are
 * listed. getDir rebuilds five parallel lists (names, paths, types, dates, sizes) for one
 * directory and hands them to BrowseAdapter. A tap on a row either calls getDir again for a folder
 * or finishes the activity with the file path. searchPath always holds the directory on screen and
 * is shared by folder creation, folder choice, picture taking and the refresh after a delete. The
 * usb10 flag makes listings filter out internal-storage entries and sends folder taps through
 * getDirUsb.
 */
package com.ixvibex.pos.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class MediaSDActivity extends Activity {

    private TextView myPath;
private ListView listview;
/**
 * item, path, type, sizes and dates are parallel lists: index i of each describes the same row.
 * getDir replaces all five on every listing.
 */
private ArrayList<String> item = null;
private ArrayList<String> path = null;
private ArrayList<Integer> type = null;
private ArrayList<String> sizes = null;
private ArrayList<String> dates = null;
/**
 * Label of the synthetic parent-folder row. The adapter compares names against it to show the "up"
 * icon with blank text.
 */
private String FOLDER_UP= "../";
Context ctx = this;
/**
 * Row kinds stored in the type list. The adapter picks the icon from them, and TYPE_DIR rows get
 * no delete button.
 */
private final static int TYPE_DIR = 0;
private final static int TYPE_FILE = 1;
private final static int TYPE_IMG = 2;
private final static int TYPE_DB =3;

/**
 * Values of the "action" extra. getDir lists only the files that match the mode. Any value with no
 * file branch, such as SEARCH_DIR, lists folders only.
 */
public static final int SEARCH_IMG =2;
public static final int SEARCH_TXT =1;
public static final int SEARCH_DB =3;
public static final int SEARCH_DIR =4; // "cartella"
public static final int SEARCH_KEYSTORE =5; // "p12"
public static final int SEARCH_JSON =6; // "json"

Bundle extrasInput;
/**
 * Used when the activity starts without extras. With extras but no "action" key, Bundle.getInt
 * gives 0, which matches no mode, so only folders are listed.
 */
int action = SEARCH_IMG;
/**
 * Directory currently shown. It is set by getDir and read by createDir, chooseDir, takePicture and
 * the delete refresh.
 */
String searchPath = null;

String android10Folder = "/Android/data/com.ixvibex.com/files";
/**
 * getDir adds no parent row only when the path equals this string exactly.
 */
String root = "/";

/**
 * Set only by the tryUSBPaths fallback and cleared by the root, home and SD buttons. While true,
 * every listing is filtered and folder taps go to getDirUsb.
 */
private boolean usb10 = false;

/**
 * Filtered entries of the latest usb10 listing. getDirUsb checks a tapped path against them.
 */
ArrayList<File> listFilesUsb10 = new ArrayList();

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Kept so that every result intent can copy the caller's extras back.
	extrasInput = getIntent().getExtras();
	
	if(extrasInput != null) 
	{
		action = extrasInput.getInt("action");
		searchPath = extrasInput.getString("searchPath");
	}
	
  setContentView(R.layout.imageselector);  
  myPath = (TextView)findViewById(R.id.path);
  listview = (ListView)findViewById(R.id.list);
  listview.setItemsCanFocus(true);
  
  FontUtils.setCustomFont(findViewById(R.id.sd_browser_root));
  
  if (searchPath==null)
		getDir(Utils.getSDPath());
  else
	    getDir(searchPath);
  

  findViewById(R.id.imageselector_close).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
  
  findViewById(R.id.browse_root).setOnClickListener(new View.OnClickListener() {
		
	  @Override
	  public void onClick(View v) {
		  usb10 = false;
		  // getDir returns false when the path is missing or unreadable, which triggers the extra
		  // error toast here.
		  if (!getDir(root))
			  Utils.errorToast(ctx, R.string.error_reading_dir);
	  }
	});
		
  findViewById(R.id.browse_home).setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		usb10 = false;
		getDir(Utils.getSDPath());		
	}
	});  	
  
  findViewById(R.id.browse_sd).setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		usb10 = false;
		trySDPaths();
	}
	});
  
  findViewById(R.id.browse_usb).setOnClickListener(new View.OnClickListener() {

  @Override
  public void onClick(View v) {
    tryUSBPaths();
  }
  });
  
  findViewById(R.id.create_dir).setOnClickListener(new View.OnClickListener() {

	  @Override
	  public void onClick(View v) {
		 
		  createDir(); 
	  }
	});
	
  Button chooseDirButton = (Button)findViewById(R.id.choose_dir);
  // The choose-folder button is only wired in folder-selection mode. chooseDir returns whatever
  // directory is shown at that moment.
  if (action==SEARCH_DIR) {
	  chooseDirButton.setVisibility(View.VISIBLE);
	  chooseDirButton.setOnClickListener(new View.OnClickListener() {

    
		@Override
		public void onClick(View v) {
			chooseDir();
			
		}
	});
  }
  ImageButton takePictureBtn = (ImageButton)findViewById(R.id.take_picture);
  // The camera button appears only on tablets in image mode.
  if (Platform.isTablet()) 
  {
	  if (action==SEARCH_IMG) {
		  takePictureBtn.setVisibility(View.VISIBLE);
		  takePictureBtn.setOnClickListener(new View.OnClickListener() {

	    
			@Override
			public void onClick(View v) {
				takePicture();
				
			}
		});
	  }
  }
}

/**
 * Opens the first candidate that exists and is readable, in array order. For example, a readable
 * /storage/emulated/0 always wins over the later removable-card paths.
 */
private void trySDPaths() {
	
	String[] sdcardPaths = {
		   "/storage/emulated/0", "/storage/sdcard1", "/storage/extsdcard",
		   "/storage/sdcard0/external_sdcard ",
		   "/mnt/external_sd", "/storage/external_SD", "/storage/ext_sd",
		   "/storage/removable/sdcard1", "/mnt/extsdcard",
		   "/mnt/sdcard/external_sd", "/mnt/emmc",
		   "/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4" 
		  };
	
	File sdFile;
	
	for (int i=0; i<sdcardPaths.length; i++) {
		sdFile = new File(sdcardPaths[i]);
		if (sdFile.exists() && sdFile.canRead()) {
			getDir(sdcardPaths[i]);
			return;
	    }
	  }
	
	Utils.errorToast(ctx, R.string.error_reading_dir);
}

/**
 * Same first-match scan over known USB mount points. If none is readable, API 29 and later fall
 * back to listing /storage/ with usb10 filtering; older versions show an error toast.
 */
private void tryUSBPaths() {
	
	String[] usbPaths = {
		   "/mnt/usb_storage", "/mnt/udisk", "/udisk",
		   "/mnt/usbdisk", 
		   "/storage/usb0",
		   "/storage/usb1",
		   "/storage/usb2",
		  };
	File usbFile;
	
	for (int i=0; i<usbPaths.length; i++) {
		usbFile = new File(usbPaths[i]);
		if (usbFile.exists() && usbFile.canRead()) {
			getDir(usbPaths[i]);
			return;
	    }
	  }
	
	Log.i("ats","android.os.Build.VERSION.SDK_INT: "+android.os.Build.VERSION.SDK_INT);
	Log.i("ats","android.os.Build.VERSION_CODES.Q: "+android.os.Build.VERSION_CODES.Q);
	
	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
	  usb10 = true;
	  getDir("/storage/");
	  return;
	}
	  
	Utils.errorToast(ctx, R.string.error_reading_dir);
	
	
}

	/**
	 * Asks for a folder name and creates it inside the directory on screen. An empty name does
	 * nothing.
	 */
	private void createDir() {
		
		final View textEntryView = LayoutInflater.from(this).inflate( R.layout.alert_dialog_text_entry, null);

		AlertDialog.Builder nomeDir = new AlertDialog.Builder(this)
		.setTitle(
			"nome nuova cartella"
		)
		.setView(textEntryView)
		.setPositiveButton(R.string.ok,
	    new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
	    		 EditText nome = ((EditText)textEntryView.findViewById(R.id.text_entry));
				
				InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(nome, 0);
				
				if(nome.getText().length() > 0) {
					String nomeNuovoSalvataggio = nome.getText().toString();
					
					File myNewFolder = new File( searchPath + "/" + nomeNuovoSalvataggio);
					
					// mkdir returns false when the folder already exists or its parent is missing.
					// Only on success is the listing refreshed to show the new folder.
					if (myNewFolder.mkdir()) {
						getDir(searchPath);
				   }
					else {
						System.out.println("ERRORE!!!!!!!!!!!!!!!!!!!!!!!!!");
					}
					
				}
			}
		})
		.setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		AlertDialog dialog = nomeDir.create();
		
		dialog.show();
		
	}


/**
 * Returns true when the listing was shown. It returns false for a missing path, after redirecting
 * to the memory root, and for a path whose listFiles gives null.
 */
private boolean getDir(String dirPath) {
	item = new ArrayList<String>();
	path = new ArrayList<String>();
	type = new ArrayList<Integer>();
	dates = new ArrayList<String>();
	sizes = new ArrayList<String>();

	File f = new File(dirPath);
	
	// A missing path shows the memory root instead but still reports false to the caller.
	if (!f.exists()) { // inesistente
		getDir(Utils.getMemoryRootPath());
		return false;
	}
	
	File[] files = f.listFiles();
	
	// Drops entries whose path contains "emulated" or "self", e.g. /storage/emulated and
	// /storage/self, so mostly removable volumes remain. This applies to every listing while usb10
	// is set, not only /storage/.
	if(usb10 && files != null) {
		
		listFilesUsb10.clear();
		for(int i=0; i < files.length; i++) {
			if(!files[i].toString().contains("emulated") && !files[i].toString().contains("self")){
			  listFilesUsb10.add(files[i]);
			}
		}
		
		File array[] = new File[listFilesUsb10.size()];
		
		files = listFilesUsb10.toArray(array);
	}
		
	
	// Assigned before the null check, so for an unreadable directory searchPath already names it
	// while the view keeps its previous adapter and path text.
	searchPath=dirPath;
	
	if (files==null) {
		Utils.errorToast(ctx, R.string.error_reading_dir);
		return false;
	}
	// File sorts by pathname, so folders and files are mixed in name order rather than grouped.
	Arrays.sort(files);
	myPath.setText(dirPath);
	
	
	
	// The parent row points at f.getParent(). For "/storage/" that is "/", whose listing then has
	// no parent row.
	if(!dirPath.equals(root))
	{
		item.add(FOLDER_UP);
		path.add(f.getParent());
		type.add(TYPE_DIR);
		dates.add("");
		sizes.add("");
	}
	
	for(int i=0; i < files.length; i++)
	{
		File file = files[i];
		if(file.isDirectory()) {
			item.add(file.getName() + "/");
			path.add(file.getPath());
			// lastModified is in milliseconds; dividing by 1000 passes seconds.
			dates.add(Utils.getDateTimeString(file.lastModified()/1000));
			sizes.add("");
			type.add(TYPE_DIR);
		}
		else
		{
			String fname = file.getName();
			// The extension match is case-sensitive for all-lower or all-upper forms only, so
			// "photo.Jpg" is not listed.
			if (action==SEARCH_IMG) { // cerco image
				if( fname.endsWith(".jpeg") || fname.endsWith(".jpg") ||
					fname.endsWith(".png") || fname.endsWith(".gif") || 
			fname.endsWith(".JPEG") || fname.endsWith(".JPG") ||
			fname.endsWith(".PNG") || fname.endsWith(".GIF") ){
					item.add(fname);
					path.add(file.getPath());
					dates.add(Utils.getDateTimeString(file.lastModified()/1000));
					// Integer division to whole kilobytes: 1500 bytes shows "1 KB" and anything
					// under 1024 bytes shows "0 KB".
					sizes.add(Long.toString(file.length()/1024) + " KB");
					type.add(TYPE_IMG);
				}
			} else if (action==SEARCH_TXT) { // cerco txt
				if( fname.endsWith(".txt") ||
						fname.endsWith(".xls")	) {
					item.add(fname);
					path.add(file.getPath());
					dates.add(Utils.getDateTimeString(file.lastModified()/1000));
					sizes.add(Long.toString(file.length()/1024) + " KB");
					type.add(TYPE_FILE);
				}
			} else if (action==SEARCH_DB) { // cerco database
				// Database mode defers to checkFileExtension, so subclasses can widen the match.
				if( checkFileExtension(fname) ) {
					item.add(fname);
					path.add(file.getPath());
					dates.add(Utils.getDateTimeString(file.lastModified()/1000));
					sizes.add(Long.toString(file.length()/1024) + " KB");
					type.add(TYPE_DB);
				}
			} else if (action==SEARCH_KEYSTORE) { // cerco keystore "p12"
				if( fname.endsWith(".p12") ) {
					item.add(fname);
					path.add(file.getPath());
					dates.add(Utils.getDateTimeString(file.lastModified()/1000));
					sizes.add(Long.toString(file.length()/1024) + " KB");
					type.add(TYPE_FILE);
				}
			} else if (action==SEARCH_JSON) { // cerco "json"
				if( fname.endsWith(".json") ) {
					item.add(fname);
					path.add(file.getPath());
					dates.add(Utils.getDateTimeString(file.lastModified()/1000));
					sizes.add(Long.toString(file.length()/1024) + " KB");
					type.add(TYPE_FILE);
				}
			}
		}
	}

    // A new adapter is built per listing over the just-filled lists, so no list is ever changed
    // behind a live adapter.
    BrowseAdapter brAdapter = new BrowseAdapter(ctx,item, path, type, dates, sizes);
	listview.setAdapter(brAdapter);
	return true;
}

/**
 * If dirPath occurs inside any filtered volume entry, it lists dirPath first. After 200 ms it
 * switches to the app's files folder under it and, outside DB and TXT modes, returns that folder
 * at once through chooseDir. Example: tapping a volume /storage/XXXX ends with searchPath set to
 * /storage/XXXX/Android/data/.../files. If that folder is missing, getDir falls back to the memory
 * root and that root is returned.
 */
private void getDirUsb(String dirPath) {
	
	boolean present = false;
	
	for(File file : listFilesUsb10) {
		if(file.toString().contains(dirPath)){
			present = true;
		}
	}
	
	if(present) {
	  // default folder of the app on the external memory
	  final String basePath = dirPath + "/Android/data/com.ixvibex.pos/files";
	  
	  getDir(dirPath);
	  

	  // A Handler made on the UI thread posts to its looper, so the delayed listing also runs on
	  // the UI thread after the first one is displayed.
	  Handler handler = new Handler();
	  
	  handler.postDelayed(new Runnable() { 
	     public void run() { 
	    	 getDir(basePath); 
	    	 if (action != SEARCH_DB && action != SEARCH_TXT) {
			   chooseDir();
	    	   Toast.makeText(getApplicationContext(), "Per le memorie esterne verra' usata solo una cartella di default", Toast.LENGTH_LONG).show();
	    	 }
	  }
	  }, 200);  
	  
	}else {
	  getDir(dirPath);
	}
	
}

/**
 * Holds references to the five lists passed in. getItem and getItemId both return the row
 * position, not the entry.
 */
private class BrowseAdapter extends BaseAdapter {
	private LayoutInflater inflater=null;
	private Context activity;
	private ArrayList<String> filenames;
	private ArrayList<String> filepaths;
	private ArrayList<Integer> filetypes;
	private ArrayList<String> filedates;
	private ArrayList<String> filesizes;

public BrowseAdapter(Context a, ArrayList<String> v, ArrayList<String> vPath, ArrayList<Integer> vTypes, ArrayList<String> dates, ArrayList<String> sizes) {
	activity = a;
	filenames=v;
	filepaths=vPath;
	filetypes=vTypes;
	filedates=dates;
	filesizes=sizes;
	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
}

public int getCount() {
    return filenames.size();
}

public Object getItem(int position) {
    return position;
}

public long getItemId(int position) {
    return position;
}

public View getView(final int position, View convertView, ViewGroup parent) {
    // A fresh row is inflated on each call and convertView is ignored, so every row gets its own
    // listeners bound to its position.
    View vi= inflater.inflate(R.layout.sdlistrow, null);
    
    final TextView filename=(TextView)vi.findViewById(R.id.file_name);
    filename.setText(filenames.get(position));
    filename.setTypeface(FontUtils.light);
    
    final TextView filedate=(TextView)vi.findViewById(R.id.file_date);
    filedate.setText(filedates.get(position));
    filedate.setTypeface(FontUtils.light);
    
    TextView filesize=(TextView)vi.findViewById(R.id.file_size);
    filesize.setText(filesizes.get(position));
    filesize.setTypeface(FontUtils.regular);
    
    ImageView image = (ImageView)vi.findViewById(R.id.file_icon);
    ImageButton delete = (ImageButton)vi.findViewById(R.id.file_delete);
	
	try{
		if(filetypes.get(position).equals(TYPE_DIR)) { // Dir
			if (filenames.get(position).equals(FOLDER_UP)) {
				image.setImageResource(R.drawable.folder_up_yellow);
				filename.setText("");
			}
			else {
				image.setImageResource(R.drawable.folder_yellow);
			}
			// INVISIBLE rather than GONE keeps folder rows aligned with file rows.
			delete.setVisibility(View.INVISIBLE);
		} else if(filetypes.get(position).equals(TYPE_IMG)) { // Image
		    // The stream is opened only so that a missing file throws FileNotFoundException and
		    // the placeholder is shown. The bitmap itself is decoded from the path.
		    FileInputStream fis = new FileInputStream(filepaths.get(position));
		    BitmapFactory.Options options=new BitmapFactory.Options();
		    // A sample size of 4 decodes at a quarter of the width and height, e.g. 4000x3000
		    // becomes 1000x750, which is one sixteenth of the pixels.
		    options.inSampleSize = 4;
		    image.setImageBitmap(BitmapFactory.decodeFile(filepaths.get(position), options));
		    fis.close();
		} else if(filetypes.get(position).equals(TYPE_DB)) { // DB
			image.setImageResource(R.drawable.database_pink);
		} else if(filetypes.get(position).equals(TYPE_FILE)) { // File
			image.setImageResource(R.drawable.file_pink);
		}
		// Every non-folder row gets a confirmed delete. After it, the directory in searchPath is
		// listed again so the row disappears.
		if(!filetypes.get(position).equals(TYPE_DIR)) {
			delete.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(ctx)
			        .setIcon(R.drawable.info_black)
			        .setTitle("cancellazione")
			        .setMessage(ctx.getResources().getString(R.string.cancellare)+" "+filenames.get(position)+"?")
			        .setPositiveButton(ctx.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
			        {
			            @Override
			            public void onClick(DialogInterface dialog, int which)
			            {
			        		File mySD = new File(filepaths.get(position));
			        		mySD.delete();
			        		dialog.dismiss();       			         		
			        		getDir(searchPath);
			            }
			        })
			        .setNegativeButton(ctx.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			            @Override
			            public void onClick(DialogInterface dialog, int which)
			            {
			                dialog.dismiss();
			            }
			        })
			        .show();							
				}
			});
		}
	} catch(FileNotFoundException e){
		e.printStackTrace();
		image.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
	} catch (OutOfMemoryError e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}            
	
	vi.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			 // Reads the activity's path list, which is the same instance this adapter received
			 // from the latest getDir.
			 File sel = new File(path.get(position));
			 if (sel.isDirectory())
			 {
			      if(sel.canRead()) {
			    	  	
			    	      // During a USB browse, folder taps go through getDirUsb so that a volume
			    	      // leads to its default folder.
			    	      if(usb10) {
			    	       getDirUsb(path.get(position));
			    	      }else {
			    	       getDir(path.get(position));
						  }
			      }
			      else
			      {
			    	  Utils.errorToast(ctx,R.string.error_reading_dir);
			      }
			 }
			 else // fine navigazione, seleziono il file
			 {
				 Intent myIntent = new Intent();
				 myIntent.setAction(android.content.Intent.ACTION_VIEW);
				 Uri data = Uri.parse("file://" + sel.getPath());
				 String fname = sel.getName();
					// The result key depends on the tapped file's extension, not on the action
					// mode: images give "imageName", text and sheets give "fileName", databases
					// give "dbName", and p12 and json give "filename". Other extensions do
					// nothing.
					if( fname.endsWith(".jpeg") || fname.endsWith(".jpg") ||
							fname.endsWith(".png") || fname.endsWith(".gif") ||
							fname.endsWith(".JPEG") || fname.endsWith(".JPG") ||
							fname.endsWith(".PNG") || fname.endsWith(".GIF") ){
						Intent i = new Intent();
						i.putExtra("imageName", sel.getPath());
						i.putExtra("searchPath", searchPath);
						// The caller's extras are copied after searchPath is set, so a
						// "searchPath" key passed in by the caller overwrites the directory put
						// just above.
						i.putExtras(extrasInput); // copia i parametri da bundle nell'intent
						setResult(RESULT_OK, i);
						finish();
					} else if( fname.endsWith(".txt") || fname.endsWith(".csv") ||
							fname.endsWith(".xls") ) {
						Intent i = new Intent();
						i.putExtra("fileName", sel.getPath());
						i.putExtra("searchPath", searchPath);
						i.putExtras(extrasInput); // copia i parametri da bundle nell'intent
						setResult(RESULT_OK, i);
						finish();
					} else if( fname.endsWith(".db") || fname.endsWith(".db3") ) {
						Intent i = new Intent();
						i.putExtra("dbName", sel.getPath());
						i.putExtra("searchPath", searchPath);
						i.putExtras(extrasInput); // copia i parametri da bundle nell'intent
						setResult(RESULT_OK, i);
						finish();
					} else if( fname.endsWith(".p12") ) {
						Intent i = new Intent();
						i.putExtra("filename", sel.getPath());
						i.putExtra("searchPath", searchPath);
						i.putExtras(extrasInput); // copia i parametri da bundle nell'intent
						setResult(RESULT_OK, i);
						finish();
					} else if( fname.endsWith(".json") ) {
						Intent i = new Intent();
						i.putExtra("filename", sel.getPath());
						i.putExtra("searchPath", searchPath);
						i.putExtras(extrasInput); // copia i parametri da bundle nell'intent
						setResult(RESULT_OK, i);
						finish();
					}
			 }
		}
	});
	return vi;
	}
}
	  /**
	   * Returns the directory on screen as "backupDir". The caller's extras are copied afterwards,
	   * so matching keys from the caller take precedence.
	   */
	  void chooseDir()
	  {
					Intent i = new Intent();
					i.putExtra("backupDir", searchPath);
					i.putExtras(extrasInput); // copia i parametri da bundle nell'intent
					setResult(RESULT_OK, i);
					finish(); 
	  }
	  
	  /**
	   * Asks the camera to save into the directory on screen, or the SD path if none is set yet,
	   * as a random name from 0.jpeg to 19999.jpeg, e.g. 4821.jpeg.
	   */
	  void takePicture() {
		  
		  String picturePath = searchPath;
		  if (picturePath==null)
			  picturePath = Utils.getSDPath();

		  String imgName;
			Random random = new Random();
			int number = random.nextInt(20000);
			imgName =  "" + number + ".jpeg";
		 
		   File file = new File(picturePath, imgName);
		   Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		   takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		   // The authority is the package name plus ".provider" and must match a FileProvider
		   // declared for the app, or getUriForFile throws.
		   Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName()+".provider", file);
		   takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		   takePictureIntent.putExtras(extrasInput); 
		   startActivityForResult(takePictureIntent, TAKE_PICTURE);
	  }
	  
		/**
		 * Request code checked in onActivityResult.
		 */
		int TAKE_PICTURE = 11;

	  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

	      // Relists the directory for any result code, so a saved photo appears in the list. The
	      // user still has to tap it to return it.
	      if (requestCode == TAKE_PICTURE) {
			  if (searchPath==null)
					getDir(Utils.getSDPath());
			  else
				    getDir(searchPath);
		     }
	  }
	  
	
	/**
	 * Whether a file of the database search (SEARCH_DB) is listed: a database file.
	 */
	protected boolean checkFileExtension(String filename) {
		// The match is case-sensitive, so "sales.DB" is not treated as a database.
		return filename.endsWith(".db") || filename.endsWith(".db3");
	}
}
