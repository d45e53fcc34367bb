package com.meldatia.app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.meldatia.lib.panacrop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import stats.MenuAdapter;

import z1.k_2;

public class OmActivity extends AppCompatActivity {
	static SharedPreferences prefs;
	static int chantIndex;
	Context context = this;
	Activity hostActivity;
	Uri audioSource;
	private Uri audioUri;
	private d3.a_2 billingHelper;
	public boolean dirty;
	private boolean isCountingDown;
	boolean finishAfterChant;
	Runnable pendingAction;
	MediaPlayer bgmPlayer;
	static TextView statusText;
	final int iconSizeDp;
	private int iconSize;
	private WebView webView;
	private SwipeRefreshLayout swipeRefresh;
	private View reportPanel;
	private boolean cropHelpShown;
	final String IMAGE_SEARCH_PREFIX;
	final String IMAGE_SEARCH_URL;
	ProgressDialog progressDialog;
	StringBuilder logBuilder;
	Timer timer;
	public static String toggleAction = "com.meldatia.app.om.TOGGLEPLAY";
	public static String prevAction = "com.meldatia.app.om.PREV";
	int bellCount;
	String currentUrl;
	static int screenWidth;
	static int screenHeight;
	boolean bgmDialogShowing;
	RadioButton radioAll;
	private c.c_2 audioPicker2;
	int playState;

	/**
	 * Keeps only the indexes that exist in mantraTitles, as strings, sorted by index, with
	 * duplicates merged. With 5 titles, ["3","0","9","3"] gives ["0","3"]. Empty input is returned
	 * as the same list, not a copy.
	 */
	@SuppressWarnings("rawtypes")
	static ArrayList filterIndexes(ArrayList indexes) {
		ArrayList list = new ArrayList();
		if(indexes.isEmpty())
			return indexes;
		for(int i = 0; i < mantraTitles.length; i++)
			if(indexes.contains("" + i))
				list.add("" + i);
		return list;
	}

	private File saveAudioFile(InputStream inStream, String prefName) {
		File f = null;
		try {
			File folder = new File(getFilesDir(), "AUDIO");
			folder.mkdir();
			f = new File(folder, prefName);
			// Any old file with the same name is deleted before writing. On an IOException null is
			// returned instead of a file.
			if(f.exists())
				f.delete();
			OutputStream outStream = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int length;
			while((length = inStream.read(buffer)) > 0)
				outStream.write(buffer, 0, length);
			outStream.close();
			inStream.close();
		} catch (IOException e) {
			System.out.println("error in creating a file");
			e.printStackTrace();
			return null;
		}
		return f;
	}

	/**
	 * isPlaying throws in some player states, and on null; either case counts as not playing.
	 */
	static boolean isPlayingSafe(MediaPlayer mediaPlayer) {
		try {
			return mediaPlayer.isPlaying();
		} catch (Exception ignored) {}
		return false;
	}

	static void applyTextSize(View v, int textSize) {
		if(v instanceof TextView)
			((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		else if(v instanceof Button)
			((Button)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		else if(v instanceof EditText)
			((EditText)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		else if(v instanceof AutoCompleteTextView)
			((AutoCompleteTextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		else if(v instanceof CheckBox)
			((CheckBox)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	private void setupMenu() {
		GridView gridView = findViewById(R.id.gridMenu);
		final int[] icons = {R.drawable.ic_back, R.drawable.ic_home, R.drawable.ic_edit, R.drawable.ic_search, R.drawable.ic_refresh, R.drawable.ic_close};
		// One column per icon keeps the menu in a single row. Clicks switch on the drawable id,
		// not on the position.
		gridView.setNumColumns(icons.length);
		// The padding is a fifth of the icon size: 100 px icons get 20 px.
		gridView.setAdapter(new MenuAdapter(this, icons, iconSize, iconSize / 5));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final int menuIndx = icons[position];
				switch (menuIndx) {
					case R.drawable.ic_back:
						navigateBack();
						break;
					case R.drawable.ic_close:
						hideWebLayout();
						break;
					case R.drawable.ic_edit:
						showUrlDialog(false);
						break;
					case R.drawable.ic_home:
						webView.loadUrl("https://www.bing.com/images/search?q=hindu+god");
						break;
					case R.drawable.ic_refresh:
						webView.reload();
						break;
					case R.drawable.ic_search:
						showUrlDialog(true);
						break;
				}
			}
		});
	}

	private void setupWebView() {
		webView = findViewById(R.id.webView);
		swipeRefresh = findViewById(R.id.refreshLayout);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {webView.reload();}
		});
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(false);
		registerForContextMenu(webView);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress == 100) {
					stopRefreshing();
					// This and onPageFinished can both report the end of a load; the flag is
					// cleared before the help message, so it is shown once per countdown.
					if(isCountingDown) {
						isCountingDown = false;
						showMessage(R.string.web_help_msg);
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				stopRefreshing();
				if(isCountingDown) {
					isCountingDown = false;
					showMessage(R.string.web_help_msg);
				}
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				startRefreshing();
			}
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				stopRefreshing();
			}
			public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
				// The request overload hands off to the string overload so both API paths act the
				// same.
				return shouldOverrideUrlLoading(webView, request.getUrl().toString());
			}
			// Every link is loaded in this WebView and true is returned, so navigation never
			// leaves the app.
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				webView.loadUrl(url);
				return true;
			}
		});
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDoubleTap(MotionEvent me) {
				if(handleImageHitTest(null)) {
					hideWebLayout();
					return true;
				}
				return super.onDoubleTap(me);
			}

			public void onLongPress(MotionEvent me) {
				// On a long press the default handling runs only after an image hit.
				if(handleImageHitTest(null)) {
					hideWebLayout();
					super.onLongPress(me);
				}
			}
			public boolean onSingleTapConfirmed(MotionEvent me) {
				if(handleImageHitTest(null)) {
					hideWebLayout();
					return true;
				}
				return super.onSingleTapConfirmed(me);
			}
		});
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {return detector.onTouchEvent(event);}
		});
	}

	private File createTempImageFile(boolean bitmapHasAlpha) throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = (bitmapHasAlpha ? "PNG_" : "JPEG_") + timeStamp + "_";
		File tempFolder = new File(getFilesDir(), "TEMP");
		tempFolder.mkdir();
		// createTempFile adds a unique part to the name, so two saves in the same second do not
		// collide.
		File image = File.createTempFile(imageFileName, "." + (bitmapHasAlpha ? "png" : "jpg"), tempFolder);
		image.deleteOnExit();
		return image;
	}
	private void createNotificationChannel2() {
		// Notification channels exist only from API 26. Low importance with no lights or vibration
		// keeps notifications quiet.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = getString(R.string.app_name);
			String description = getString(R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel("meldatia.om", name, importance);
			channel.setDescription(description);
			channel.enableLights(false);
			channel.enableVibration(false);
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	private boolean saveBitmapForCrop(Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			// Images smaller than 48x48 are rejected with an error. The method returns true only
			// when the crop dialog was started; any exception gives false.
			if(bitmap != null && bitmap.getWidth() >= 48 && bitmap.getHeight() >= 48) {
				boolean bitmapHasAlpha = bitmap.hasAlpha();
				File image = createTempImageFile(bitmapHasAlpha);
				out = new FileOutputStream(image);
				// PNG keeps transparency, which JPEG cannot hold, so the format follows
				// hasAlpha().
				if(bitmapHasAlpha)
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				else
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.flush();
				out.close();
				// The authority must match the FileProvider declared for this package, or
				// getUriForFile throws and false is returned.
				audioUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
				showCropDialog(audioUri);
				return true;
			} else
				showLoadImageError();
		}
		catch(Exception ignored) {}
		return false;
	}

	private void pickAudio() {
		// Playback in state 1 is toggled off before the picker opens.
		if(playState == 1)
			imgPlayClicked(null);
		try {
			audioPicker2.a("audio/*");
		} catch (Exception e) {
			showSnackbar("Unable to invoke audio picker");
		}
	}

	/**
	 * Only brightness (V) is scaled: V 1.0 with fraction 0.8 becomes 0.8, and hue and saturation
	 * stay the same. The result is always opaque, whatever the input alpha.
	 */
	public static int darkenColor(int color, float fraction) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= fraction;
		return Color.HSVToColor(hsv);
	}

	static void releasePlayers(MediaPlayer... players) {
		for(MediaPlayer p: players) {
			if(p != null) {
				// stop runs in its own try, so a player in a bad state is still reset and
				// released. Null entries are skipped.
				try {
					if(p.isPlaying())
						p.stop();
				} catch (Exception ignored) {}
				try {
					p.reset();
					p.release();
				} catch (Exception ignored) {}
			}
		}
	}

	private void showBgmDialog() {
		// Cancel and back clear this flag. PICK and RESET leave it set.
		bgmDialogShowing = true;
		final String prefName = "BGM_" + chantIndex;
		String bgmPath = prefs.getString(prefName, "");
		AlertDialog.Builder alert = new AlertDialog.Builder(hostActivity).setTitle(getChantTitle(chantIndex));
		String iconPath = prefs.getString("ICON_" + chantIndex, "");
		// An empty ICON_ preference falls back to the built-in icon for this chant.
		if(iconPath.equals(""))
			alert.setIcon(iconResIds[chantIndex]);
		else
			alert.setIcon(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(iconPath, null)));
		alert.setMessage("Choose an audio track of a mantra/song to set as background music for " + getChantTitle(chantIndex)).setPositiveButton("PICK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pickAudio();
					}
				}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						bgmDialogShowing = false;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						bgmDialogShowing = false;
					}
				});
		// RESET is offered only when a track is stored for this chant. It removes both the BGM_
		// and BGMNUM_ keys before reloading.
		if(!bgmPath.equals("")) {
			alert.setNeutralButton("RESET", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					removePreferences("BGM_" + chantIndex, "BGMNUM_" + chantIndex);
					loadAudioTrack();
				}
			});
		}
		alert.show();
	}

	private void dismissProgress() {
		// Clearing the field makes repeat calls do nothing.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showUpgradeDialog2() {
		new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light))
				.setIcon(R.drawable.ic_launcher)
				.setTitle("Upgrade to PRO")
				.setMessage(Html.fromHtml("<b>Meditate OM PRO Features</b><br><br>✔ Add new Mantras<br>✔ Fully customize each mantra<br>✔ Record your own chants<br>✔ Set chants as wake-up alarm<br>✔ Ad-free (No Ads)"))
				.setPositiveButton("Get PRO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A missing browser would make startActivity throw; a toast is shown
						// instead.
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.buy_url)));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(context, context.getString(R.string.error_message), Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void dismissDialog(AlertDialog dialog) {
		if(dialog != null) {
			try {
				// A dismiss that throws, for example after the window is gone, is ignored.
				dialog.dismiss();
			} catch (Exception ignored) {}
		}
	}

	private void startCrop(Uri imageUri) {
		if(imageUri != null)
			showCropDialog(imageUri);
	}

	private void showCropDialog(final Uri imageUri) {
		View view = View.inflate(context, R.layout.crop_dialog, null);
		final CropImageView cropImageView = view.findViewById(R.id.cropImageView);
		View cropFrame = view.findViewById(R.id.cropFrame);
		final ImageView btnClose = view.findViewById(R.id.btnClose);
		View btnRotateLeft = view.findViewById(R.id.btnRotateLeft);
		View btnRotateRight = view.findViewById(R.id.btnRotateRight);
		View btnFlip = view.findViewById(R.id.btnFlip);
		final ImageView btnApply = view.findViewById(R.id.btnApply);
		sizeViews(btnClose, btnRotateLeft, btnRotateRight, btnFlip, btnApply);
		// The crop frame is a square three quarters of the screen width: 1080 px wide gives 810
		// px, and the minimum crop is 1080 / 6 = 180 px.
		resizeViewsOf(screenWidth * 3 / 4, screenWidth * 3 / 4, 0, cropFrame);
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light)).setView(view).setCancelable(false).create();
		cropImageView.setMultiTouchEnabled(true);
		// 1:1 is only the starting frame; the ratio is not fixed, so the user can reshape it.
		cropImageView.setAspectRatio(1, 1);
		cropImageView.setFixedAspectRatio(false);
		cropImageView.setMinCropResultSize(screenWidth / 6, screenWidth / 6);
		cropImageView.setGuidelines(CropImageView.Guidelines.ON);
		// The dialog is shown only once the image has loaded, so it never opens empty. The crop
		// help message shows once per activity instance.
		cropImageView.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
			public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
				dialog.show();
				if(!cropHelpShown) {
					showMessage(R.string.crop_help_msg);
					cropHelpShown = true;
				}
				// Restore a full-image crop if that was used last time
				if(OmActivity.prefs.getBoolean("IS_FULL_CROP", false))
					cropImageView.setCropRect(cropImageView.getWholeImageRect());
			}
		});
		cropImageView.setImageUriAsync(imageUri);
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				switch(view.getId()) {
					case R.id.btnApply:
						OmActivity.putBooleanPref("IS_FULL_CROP", cropImageView.getWholeImageRect().equals(cropImageView.getCropRect()));
						// The output fits inside screenWidth by (screenHeight - 7/16 of
						// screenWidth): on a 1080x1920 screen that is 1080 by 1448, resized inside
						// those bounds. IS_FULL_CROP is stored first, so the next crop can reopen
						// on the whole image.
						handleLoadedImage(cropImageView.getCroppedImage(screenWidth, screenHeight - screenWidth * 7 / 16, CropImageView.RequestSizeOptions.RESIZE_INSIDE));
						dialog.dismiss();
						break;
					case R.id.btnClose:
						dialog.dismiss();
						break;
					case R.id.btnFlip:
						cropImageView.flipImage();
						break;
					case R.id.btnRotateLeft:
						cropImageView.rotateImage(-90);
						break;
					case R.id.btnRotateRight:
						cropImageView.rotateImage(90);
						break;
				}
			}
		};
		btnClose.setOnClickListener(onClickListener);
		btnRotateLeft.setOnClickListener(onClickListener);
		btnRotateRight.setOnClickListener(onClickListener);
		btnFlip.setOnClickListener(onClickListener);
		btnApply.setOnClickListener(onClickListener);
	}

	private void cropPendingUri(Boolean success) {
		// success is unboxed, so it must not be null. Nothing happens without a pending
		// audioSource.
		if(success && audioSource != null)
			showCropDialog(audioSource);
	}

	private void showUrlDialog(final boolean showSearchMenu) {
		View view = View.inflate(context, R.layout.edit_dialog, null);
		final EditText editText = view.findViewById(R.id.etUrl);
		final ImageView btnClose = view.findViewById(R.id.btnClose);
		final ImageView btnDel = view.findViewById(R.id.btnDel);
		ImageView btnPaste = view.findViewById(R.id.btnPaste);
		ImageView btnSearch = view.findViewById(R.id.btnSearch);
		btnSearch.setImageResource(showSearchMenu ? R.drawable.ic_search : R.drawable.ic_done);
		sizeViews(btnClose, btnDel, btnPaste, btnSearch);
		int pad = screenWidth / 32;
		editText.setPadding(pad, pad, pad, pad);
		if(!showSearchMenu)
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		if(!showSearchMenu)
			editText.setHint("https://...");
		else
			editText.setHint("hindu god");
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(showSearchMenu ? R.string.enter_search_term : R.string.enter_web_url).setView(view).setCancelable(false).show();
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				switch(view.getId()) {
					case R.id.btnClose:
						dialog.dismiss();
						break;
					case R.id.btnDel:
						editText.setText("");
						break;
					case R.id.btnPaste:
						try {
							ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
							if(cm.hasPrimaryClip()) {
								// Only the first clip item is used, coerced to text. An empty
								// string is ignored.
								String str = cm.getPrimaryClip().getItemAt(0).coerceToText(context).toString();
								if(!str.isEmpty())
									insertText(editText, str);
							}
						}
						catch(Exception e) {e.printStackTrace();}
						break;
					case R.id.btnSearch:
						String url = editText.getText().toString().trim();
						// Blank input loads nothing but still closes the dialog.
						if(!url.isEmpty()) {
							if(showSearchMenu)
								url = "https://www.bing.com/images/search?q=" + url;
							else {
								url = url.replace(" ", "");
								if(!url.toLowerCase().startsWith("http"))
									url = "http://" + url;
								if(!url.contains("."))
									url += ".com";
							}
							webView.loadUrl(url);
						}
						dialog.dismiss();
						break;
				}
			}
		};
		btnClose.setOnClickListener(onClickListener);
		btnDel.setOnClickListener(onClickListener);
		btnPaste.setOnClickListener(onClickListener);
		btnSearch.setOnClickListener(onClickListener);
	}

	private void downloadImage(Uri imageUri) {
		z1.h_2 request = null;
		try {
			String urlString = imageUri.toString();
			URL url = new URL(urlString);
			String host = url.getHost();
			// Load with a Referer header set to the image's host
			if(host != null && !host.isEmpty())
				request = new z1.h_2(urlString, new k_2.a_2().a("Referer", url.getHost()).c());
		} catch(Exception ignored) {}
		showProgress(getString(R.string.downloading_image), getString(R.string.please_wait));
		// The bitmap is sized to the larger of the width and three quarters of the height:
		// 1080x1920 gives max(1080, 1440) = 1440. When the URL cannot be parsed, or has no host,
		// the plain Uri is loaded instead.
		Glide.with(context).asBitmap().load(request != null ? request : imageUri).override(Math.max(screenWidth, screenHeight * 3 / 4)).into(new l2.a_2<Bitmap>() {
			public void h(@NonNull Bitmap bitmap, @Nullable m2.b_2<? super Bitmap> transition) {
				saveBitmapForCrop(bitmap);
				dismissProgress();
				hideWebLayout();
			}
			public void j(@Nullable Drawable placeholder) {
				dismissProgress();
				hideWebLayout();
			}
		});
	}

	private void handleLoad(j5.e_2 consentError) {
		// Ads start only with no consent error and with consent. Every other path removes the
		// banner, and the upgrade dialog appears only when there is no error.
		if(consentError == null) {
			if(hasAdConsent(context)) {
				initAds();
				return;
			}
			showUpgradeDialog();
		}
		destroyBannerAd();
	}

	final void openUrl(String url) {
		if(url != null)
			downloadImage(Uri.parse(url));
	}
}
