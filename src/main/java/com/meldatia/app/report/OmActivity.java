/*
 * Plays mantra tracks and counts chants. completionListener handles each finished play: count,
 * bell, then auto-next, a gap, or a replay or stop through checkCountLimit; a one-second Timer
 * posts tickRunnable to the UI thread to count elapsedSecs, run the start delay and sleep timer
 * and refresh the status text. chantIndex picks an entry of the parallel per-chant arrays,
 * playState holds codes 0 to 5, and counts, titles, images and tracks live in prefs under keys
 * ending in the chant index. Editing, list, sort, report, notification and ad paths share this
 * state; onCreate must run first, as it sets prefs and views.
 */
package com.meldatia.app.report;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.meldatia.lib.panacrop.CropImageView;
import extras.PanelController;
import extras.PanelDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import stats.ChantGridAdapter;
import stats.ChantListAdapter;
import stats.ExitBanner;
import stats.MenuAdapter;
import stats.StatRow;
import stats.StatsDb;
import ui.IconGridAdapter;
import ui.SizedSpinnerAdapter;

public class OmActivity extends AppCompatActivity {

	/**
	 * Seconds counted by tickRunnable since the session began, start delay included, so the time
	 * actually chanted is elapsedSecs minus startDelaySecs. Each counted tick writes it to
	 * ELAPSED_SECS, so a recreated activity resumes the count.
	 */
	static int elapsedSecs;
	/**
	 * Index of the selected chant, 0 to 31. It indexes every parallel per-chant array (titles,
	 * tracks, icons, images, wordings, info pages, counts) and is the suffix of the per-chant pref
	 * keys. It is stored as a string under CHANT, which is why onCreate reads it with getIntPref.
	 */
	static int chantIndex;
	static int savedPosition;
	/**
	 * Checked first by tickRunnable: when set, it is cleared, playback is paused if playState is
	 * 1, and that tick ends without counting a second.
	 */
	static boolean pauseRequested = false;
	/**
	 * Notification action names. postNotification puts the plain names on PendingIntents for
	 * PlayPauseReceiver, while controlReceiver listens for the same names with _BROADCAST appended
	 * and dispatches by prefix.
	 */
	public static String nextAction = "com.meldatia.app.om.NEXT";
	private Uri pickedUri;
	/**
	 * The list/grid panel; handleBack treats it as open whenever it is VISIBLE, and closeList
	 * hides it.
	 */
	View chantView;
	private MediaPlayer player;
	/**
	 * FIXED_CHANT_COUNT, read by updateControls; above 0, chanting stops once this chant's count
	 * reaches it, and 0 means no limit.
	 */
	int fixedChantCount;
	/**
	 * Sleep timer length in seconds, exitMinutes times 60; the session ends when elapsedSecs
	 * reaches sessionSecs plus startDelaySecs.
	 */
	int sessionSecs;
	/**
	 * START_DELAY minutes times 60 plus START_DELAY_SECS, so 1 and 30 give 90. Until elapsedSecs
	 * reaches it, playState 3 shows a countdown.
	 */
	int startDelaySecs;
	/**
	 * Chants per chant before moving to the next one, from getAutoNextChants; 0 or less turns
	 * auto-next off.
	 */
	int autoNextChants;
	/**
	 * Fires TickTask every second. resumePlayback cancels the old one before making a new one, so
	 * ticks are not doubled; cancelTimer clears it.
	 */
	Timer timer;
	/**
	 * RING_BELL_CHANT: the bell rings when this chant's count lands on a multiple of it; 0 turns
	 * the chant bell off.
	 */
	int bellInterval;
	/**
	 * Whether the completion that just ran rang the chant bell; playBell counts that ring when it
	 * starts a repeat sequence.
	 */
	private boolean bellRang;
	/**
	 * Two-line status text written by tickRunnable, resumePlayback and checkCountLimit; while it
	 * is empty tickRunnable hides its row.
	 */
	TextView timeText;
	/**
	 * HTML of the last report built by buildReport; sendReportEmail mails the same text.
	 */
	StringBuilder logBuilder;
	final String mediaType = "PHOTO";
	int pageIndex = 0;
	/**
	 * The activity as an Activity, used as the context of dialogs built inside inner classes.
	 */
	Activity hostActivity = this;
	/**
	 * EXIT_MINUTES, the sleep timer in minutes; 0 means no timed session.
	 */
	int exitMinutes = 0;
	int selectedRow = 0;
	MediaPlayer bellPlayer;
	MediaPlayer bgmPlayer;
	/**
	 * RING_BELL_INTERVAL: the bell rings every this many minutes of elapsedSecs; 0 turns the timed
	 * bell off.
	 */
	int bellMinutes = 0;
	/**
	 * Created in onCreate. It carries the delayed checkCountLimit of the chant gap, and
	 * removeCallbacksAndMessages(null) drops that pending restart when playback is paused or
	 * moved.
	 */
	Handler handler;
	/**
	 * HINDI_WORDINGS as read at creation: selects altChantNames and mantraDescriptionsHi over the
	 * English titles and wordings, and picks larger subtitle and list text.
	 */
	boolean hindiWordings;
	/**
	 * Labels of the six edit-menu buttons, matched by position with actionIcons. showEditMenu
	 * dispatches on the icon at the clicked button's index, so both arrays must keep the same
	 * order and length.
	 */
	String[] actionLabels = { "Change Image", "Change Audio", "Change Title",
			"Change Wordings", "Set Chant Gap", "Set Auto Next" };
	int[] actionIcons = { R.drawable.image, R.drawable.music, R.drawable.title,
			R.drawable.subtitle, R.drawable.pause, R.drawable.next };
	/**
	 * HTML pieces for infoTexts: this one opens a yellow italic font, defaultSubtitle closes it,
	 * and fontCloseBreakTag closes it and adds two line breaks. For example, this plus A plus
	 * defaultSubtitle renders a yellow italic A.
	 */
	String currentUrl = "<font color='#ffff00'><i>";
	String defaultSubtitle = "</i></font>";
	String fontCloseBreakTag = "</i></font><br><br>";
	/**
	 * Plain yellow font open, and close with two breaks; imgInfoClicked wraps the alternate
	 * wordings in them above the info text.
	 */
	String colorOpenTag = "<font color='#ffff00'>";
	String colorCloseBreakTag = "</font><br><br>";
	/**
	 * Default English wordings, one entry per chant index, with lines split by newline characters.
	 * getSubtitle shows them when no SUBTITLE_ pref is set and Hindi is off. Index 21 describes
	 * the one-second silent track, and the last four entries are hints for the custom slots.
	 */
	String[] categoryNames = { "OM",

	"OM GAM GANAPATAYE NAMAHA",

	"OM NAMO NARAYANAYA",

	"OM NAMAH SHIVAYA",

	"OM BHUR BHUVAH SVAH\nOM TAT SAVITUR VARENYAM\nBHARGO DEVASYA DHIMAHI\nDHIYO YO NAH PRACHODAYA",

	"OM MA NI PAD ME HUM",

	"OM NAMO BHAGAVATE VASUDEVAYA",

	"OM TRAYAMBAKAM YAJAMAHE\nSUGANDHIM PUSHTI VARDHANAM\nURVARUKAM IVA BANDHANAN\nMRITYOR MUKSHIYA MA MRITAT OM",

	"OM HAM HANUMATE NAMAHA",

	"OM SHREEM HREEM SHREEM\nKAMALE KAMALALAYE\nPRASEEDA PRASEEDA\nOM SHREEM HREEM SHREEM\nMAHALAXMIYEI NAMAHA",

	"OM POORNAM-ADAH, POORNAM-IDAM\nPOORNA-AAT POORNAM-UDACHYATE\nPOORNA-ASYA POORNAM-AADAAYA\nPOORNAM-EVAA VASHISHYATE\nOM SHANTI SHANTI SHANTIHI",

	"OM SHREEM HREEM\nSARASWATYEI NAMAHA",

	"OM DUM DURGAYA NAMAHA",

	"HARE KRISHNA, HARE KRISHNA,\nKRISHNA KRISHNA, HARE HARE,\nHARE RAMA, HARE RAMA,\nRAMA RAMA HARE HARE",

	"OM SAHA NAVAVATU\nSAHA NAU BHUNAKTU\nSAHA VEERYAM KARAVAVAHAI\nTEJASVI NAVADHITAMASTU\nMA VIDVISHAVAHAI\nOM SHANTI, SHANTI, SHANTIHI",

	"NAM MYOHO RENGE KYO",

	"GURUR BRAHMA, GURUR VISHNU\nGURUR DEVO MAHESHWARA\nGURU SAAKSHAAT PARABRAHMA\nTASMAI SHRI GURAVE NAMAHA",

	"ASATO MA SAD-GAMAYA\nTAMASO MA JYOTIR-GAMAYA\nMRITYOR-MA AMRTAM GAMAYA\nOM SHANTI SHANTI SHANTIHI",

	"OM HRAM HRIM HRAUM\nSAHA SURYAYA NAMAHA",

	"Namo Arihantanam,\nNamo Siddhanam\nNamo Ayariyanam,\nNamo Uvajjhayanam\nNamo Loe Savva-sahunam\nEso Panch Namokkaro,\nSavva-pavappanasano\nMangalananch Savvesim,\nPadhamam Havei Mangalam",

	"OM SHAM SHANAISCHARYAYA NAMAHA",

	"One second Silence (No Sound)\nFor longer periods of silence:\nIn App Settings, Set\nPAUSE BETWEEN CHANTS",

	"OM TARE TUTTARE TURE SOHA",

	"OM SAT-CHIT-ANANDA PARABRAHMA\nPURUSHOTHAMA PARAMATMA\nSRI BHAGAVATHI SAMETHA\nSRI BHAGAVATHE NAMAHA",

	"OM SARVESHAAM SVASTIR-BHAVATU\nSARVESHAAM SHAANTIR-BHAVATU\nSARVESHAAM POORNAM-BHAVATU\nSARVESHAAM MANGALAM-BHAVATU\nOM SHANTI SHANTI SHANTIHI",

	"EK ONKAAR, SAT NAAM, KARATAA PURAKH,\nNIRBHO, NIRVAIR, AKAAL MOORAT,\nAJOONEE SAIBHANG, GUR PRASAAD, JAP,\nAAD SUCH, JUGAAD SUCH, HAI BHI SUCH,\nNANAK HOSEE BHI SUCH",

	"SOOO.. HAMMM..",

	"TAYATA OM\nBEKANDZE BEKANDZE\nMAHA BEKANDZE RADZA\nSAMUDGATE SOHA",

	"Use the top menu to change\nmantra title, image & audio",

	"Use top menu to change\nmantra title, image & audio",

	"Use top menu to change\nmantra title, image & audio",

	"Use top menu to change\nmantra title, image & audio" };

	/**
	 * Alternate titles written as Unicode escapes, one per chant index in the same order as
	 * mantraTitles. getChantTitle, findChantIndex and the hide list use them when hindiWordings is
	 * on.
	 */
	String[] altChantNames = {
			"\u0950 \u092e\u0902\u0924\u094d\u0930",
			"\u0950 \u0917\u092e \u0917\u0923\u092a\u0924\u092f\u0947 \u0928\u092e\u0903",
			"\u0950 \u0928\u092e\u094b \u0928\u093e\u0930\u093e\u092f\u0923\u093e\u092f",
			"\u0950 \u0928\u092e\u0903 \u0936\u093f\u0935\u093e\u092f",
			"\u0917\u093e\u092f\u0924\u094d\u0930\u0940 \u092e\u0902\u0924\u094d\u0930",
			"\u0950 \u092e\u0923\u093f \u092a\u0926\u094d\u092e\u0947 \u0939\u0942\u0902",
			"\u0950 \u0928\u092e\u094b \u092d\u0917\u0935\u0924\u0947 \u0935\u093e\u0938\u0941\u0926\u0947\u0935\u093e\u092f",
			"\u092e\u0939\u093e \u092e\u0943\u0924\u094d\u092f\u0941\u0902\u091c\u092f \u092e\u0902\u0924\u094d\u0930",
			"\u0939\u0928\u0941\u092e\u093e\u0928 \u092e\u0902\u0924\u094d\u0930",
			"\u0936\u094d\u0930\u0940 \u092f\u0902\u0924\u094d\u0930 \u092e\u0902\u0924\u094d\u0930",
			"\u0936\u093e\u0928\u094d\u0924\u093f \u092e\u0902\u0924\u094d\u0930",
			"\u0950 \u0936\u094d\u0930\u0940\u0902 \u0939\u094d\u0930\u0940\u0902 \u0938\u0930\u0938\u094d\u0935\u0924\u094d\u092f\u0948 \u0928\u092e\u0903",
			"\u0950 \u0926\u0941\u0902 \u0926\u0941\u0930\u094d\u0917\u093e\u092f\u0948 \u0928\u092e\u0903",
			"\u092e\u0939\u093e \u092e\u0902\u0924\u094d\u0930",
			"\u0950 \u0938\u0939 \u0928\u093e\u0935\u0935\u0924\u0941",
			"\u0928\u092e\u094d\u092f\u094b\u0939\u094b \u0930\u0947\u0902\u0917\u0947 \u0915\u094d\u092f\u094b",
			"\u0917\u0941\u0930\u0942 \u092e\u0902\u0924\u094d\u0930",
			"\u0905\u0938\u0924\u094b \u092e\u093e \u0938\u0926 \u0917\u092e\u092f",
			"\u0938\u0942\u0930\u094d\u092f \u092e\u0902\u0924\u094d\u0930",
			"\u0923\u092e\u094b\u0915\u093e\u0930 \u092e\u0928\u094d\u0924\u094d\u0930",
			"\u0936\u0928\u093f \u092e\u0902\u0924\u094d\u0930",
			"\u0928\u093f\u0903\u0936\u092c\u094d\u0926 \u0927\u094d\u092f\u093e\u0928",
			"\u0950 \u0924\u093e\u0930\u0947 \u0924\u0941\u0924\u094d\u0924\u093e\u0930\u0947",
			"\u0950 \u0938\u0924\u094d-\u091a\u093f\u0924\u094d-\u0906\u0928\u094d\u0926 \u092a\u0930\u092c\u094d\u0930\u0939\u094d\u092e",
			"\u0950 \u0938\u0930\u094d\u0935\u0947\u0936\u093e\u0902",
			"\u090f\u0915 \u0913\u0902\u0915\u093e\u0930 \u0938\u0924\u0928\u093e\u092e",
			"\u0938\u094b\u0939\u092e  \u092e\u0928\u094d\u0924\u094d\u0930",
			"\u092d\u0948\u0937\u091c\u094d\u092f\u0917\u0941\u0930\u0941  \u092e\u0928\u094d\u0924\u094d\u0930",
			"\u0905\u092a\u0928\u0947 \u092e\u0902\u0924\u094d\u0930 \u0967",
			"\u0905\u092a\u0928\u0947 \u092e\u0902\u0924\u094d\u0930 \u0968",
			"\u0905\u092a\u0928\u0947 \u092e\u0902\u0924\u094d\u0930 \u0969",
			"\u0905\u092a\u0928\u0947 \u092e\u0902\u0924\u094d\u0930 \u096a" };

	/**
	 * Alternate wordings written as Unicode escapes, one per chant index, with <br> between lines.
	 * getSubtitle turns each <br> into a newline, while imgInfoClicked keeps them as HTML above
	 * the info page.
	 */
	String[] mantraDescriptionsHi = {
			"\u0965 \u0950 \u0965",
			"\u0965 \u0950 \u0917\u092e \u0917\u0923\u092a\u0924\u092f\u0947 \u0928\u092e\u0903 \u0965",
			"\u0965 \u0950 \u0928\u092e\u094b \u0928\u093e\u0930\u093e\u092f\u0923\u093e\u092f \u0965",
			"\u0965 \u0950 \u0928\u092e\u0903 \u0936\u093f\u0935\u093e\u092f \u0965",
			"\u0965 \u0950 \u092d\u0942\u0930\u094d\u092d\u0941\u0935\u0903 \u0938\u094d\u0935\u0903<br>\u0950 \u0924\u0924\u094d\u0938\u0935\u093f\u0924\u0941\u0930\u094d\u0935\u0930\u0947\u0923\u094d\u092f\u0902 \u0964<br>\u092d\u0930\u094d\u0917\u094b \u0926\u0947\u0935\u0938\u094d\u092f \u0927\u0940\u092e\u0939\u093f<br>\u0927\u093f\u092f\u094b \u092f\u094b \u0928\u0903 \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965",
			"\u0965 \u0950 \u092e\u0923\u093f \u092a\u0926\u094d\u092e\u0947 \u0939\u0942\u0902 \u0965",
			"\u0965 \u0950 \u0928\u092e\u094b \u092d\u0917\u0935\u0924\u0947 \u0935\u093e\u0938\u0941\u0926\u0947\u0935\u093e\u092f \u0965",
			"\u0965 \u0950 \u0924\u094d\u0930\u094d\u092f\u092e\u094d\u092c\u0915\u092e\u094d \u092f\u091c\u093e\u092e\u0939\u0947<br>\u0938\u0941\u0917\u0928\u094d\u0927\u093f\u092e\u094d \u092a\u0941\u0937\u094d\u091f\u093f\u0935\u0930\u094d\u0927\u0928\u092e\u094d \u0964<br>\u0909\u0930\u094d\u0935\u093e\u0930\u0941\u0915\u092e\u093f\u0935 \u092c\u0928\u094d\u0927\u0928\u093e\u0928\u094d<br>\u092e\u0943\u0924\u094d\u092f\u094b\u0930\u094d\u092e\u0941\u0915\u094d\u0937\u0940\u092f \u092e\u093e\u092e\u094d\u0930\u0924\u093e\u0924\u094d \u0950 \u0965",
			"\u0965 \u0950 \u0939\u0902 \u0939\u0928\u0941\u092e\u0924\u0947 \u0928\u092e\u0903 \u0965",
			"\u0965 \u0950 \u0936\u094d\u0930\u0940\u0902 \u0939\u094d\u0930\u0940\u0902 \u0936\u094d\u0930\u0940\u0902<br>\u0915\u092e\u0932\u0947 \u0915\u092e\u0932\u093e\u0932\u092f\u0947<br>\u092a\u094d\u0930\u0938\u0940\u0926 \u092a\u094d\u0930\u0938\u0940\u0926 \u0964<br>\u0950 \u0936\u094d\u0930\u0940\u0902 \u0939\u094d\u0930\u0940\u0902 \u0936\u094d\u0930\u0940\u0902<br>\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u092f\u0948 \u0928\u092e: \u0965",
			"\u0965 \u0950 \u092a\u0942\u0930\u094d\u0923\u092e\u0926\u0903 \u092a\u0942\u0930\u094d\u0923\u092e\u093f\u0926\u0902<br>\u092a\u0942\u0930\u094d\u0923\u093e\u0924\u094d\u092a\u0941\u0930\u094d\u0923\u092e\u0941\u0926\u091a\u094d\u092f\u0924\u0947<br>\u092a\u0942\u0930\u094d\u0923\u0938\u094d\u092f \u092a\u0942\u0930\u094d\u0923\u092e\u093e\u0926\u093e\u092f<br>\u092a\u0942\u0930\u094d\u0923\u092e\u0947\u0935\u093e\u0935\u0936\u093f\u0937\u094d\u092f\u0924\u0947 \u0964<br>\u0950 \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f\u0903 \u0965",
			"\u0965 \u0950 \u0936\u094d\u0930\u0940\u0902 \u0939\u094d\u0930\u0940\u0902 \u0938\u0930\u0938\u094d\u0935\u0924\u094d\u092f\u0948 \u0928\u092e\u0903 \u0965",
			"\u0965 \u0950 \u0926\u0941\u0902 \u0926\u0941\u0930\u094d\u0917\u093e\u092f\u0948 \u0928\u092e\u0903 \u0965",
			"\u0965 \u0939\u0930\u0947 \u0915\u0943\u0937\u094d\u0923 \u0939\u0930\u0947 \u0915\u0943\u0937\u094d\u0923<br>\u0915\u0943\u0937\u094d\u0923 \u0915\u0943\u0937\u094d\u0923 \u0939\u0930\u0947 \u0939\u0930\u0947<br>\u0939\u0930\u0947 \u0930\u093e\u092e \u0939\u0930\u0947 \u0930\u093e\u092e<br>\u0930\u093e\u092e \u0930\u093e\u092e \u0939\u0930\u0947 \u0939\u0930\u0947 \u0965",
			"\u0965 \u0950 \u0938\u0939 \u0928\u093e\u0935\u0935\u0924\u0941 |<br>\u0938\u0939 \u0928\u094c \u092d\u0941\u0928\u0915\u094d\u0924\u0941 |<br>\u0938\u0939 \u0935\u0940\u0930\u094d\u092f\u0902 \u0915\u0930\u0935\u093e\u0935\u0939\u0948 |<br>\u0924\u0947\u091c\u0938\u094d\u0935\u093f \u0928\u093e\u0935\u0927\u0940\u0924\u092e\u0938\u094d\u0924\u0941<br>\u092e\u093e \u0935\u093f\u0926\u094d\u0935\u093f\u0937\u093e\u0935\u0939\u0948 |<br>\u0950 \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f\u0903 \u0965",
			"\u0965 \u0928\u092e\u094d\u092f\u094b\u0939\u094b \u0930\u0947\u0902\u0917\u0947 \u0915\u094d\u092f\u094b \u0965",
			"\u0965 \u0917\u0941\u0930\u0942\u0930\u094d\u092c\u094d\u0930\u0939\u094d\u092e\u093e \u0917\u0941\u0930\u0942\u0930\u094d\u0935\u093f\u0937\u094d\u0923\u0941<br>\u0917\u0941\u0930\u0942\u0930\u094d\u0926\u0947\u0935\u094b \u092e\u0939\u0947\u0936\u094d\u0935\u0930\u0903\u0964<br>\u0917\u0941\u0930\u0941\u0903 \u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d \u092a\u0930\u0902 \u092c\u094d\u0930\u0939\u094d\u092e<br>\u0924\u0938\u094d\u092e\u0948 \u0936\u094d\u0930\u0940 \u0917\u0941\u0930\u0935\u0947 \u0928\u092e\u0903\u0965",
			"\u0965 \u0905\u0938\u0924\u094b \u092e\u093e \u0938\u0926 \u0917\u092e\u092f \u0964<br>\u0924\u092e\u0938\u094b \u092e\u093e \u091c\u094d\u092f\u094b\u0924\u093f\u0930\u094d\u0917\u092e\u092f \u0964<br>\u092e\u0943\u0924\u094d\u092f\u094b\u0930\u094d\u092e\u093e \u0905\u092e\u0943\u0924\u0902 \u0917\u092e\u092f \u0964<br>\u0950 \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f\u0903 \u0965",
			"\u0950 \u0939\u094d\u0930\u093e\u0902 \u0939\u094d\u0930\u0940\u0902 \u0939\u094d\u0930\u094c\u0902 \u0938\u0903 \u0938\u0942\u0930\u094d\u092f\u093e\u092f \u0928\u092e\u0903 \u0965",
			"\u0923\u092e\u094b \u0905\u0930\u093f\u0939\u0902\u0924\u093e\u0923\u0902, \u0923\u092e\u094b \u0938\u093f\u0926\u094d\u0927\u093e\u0923\u0902<br>\u0923\u092e\u094b \u0906\u092f\u0930\u093f\u092f\u093e\u0923\u0902, \u0923\u092e\u094b \u0909\u0935\u091c\u094d\u091d\u093e\u092f\u093e\u0923\u0902<br>\u0923\u092e\u094b \u0932\u094b\u090f \u0938\u0935\u094d\u0935 \u0938\u093e\u0939\u0942\u0923\u0902,<br>\u090f\u0938\u094b \u092a\u0902\u091a \u0923\u092e\u094b\u0915\u094d\u0915\u093e\u0930\u094b, \u0938\u0935\u094d\u0935 \u092a\u093e\u0935\u092a\u094d\u092a\u0923\u093e\u0938\u0923\u094b<br>\u092e\u0902\u0917\u0932\u093e\u0923\u0902\u091a \u0938\u0935\u094d\u0935\u0947\u0938\u093f\u0902, \u092a\u0920\u092e\u0902 \u0939\u0935\u0908 \u092e\u0902\u0917\u0932\u0902",
			"\u0950 \u0936\u0902 \u0936\u0928\u0948\u0936\u094d\u0935\u0930\u093e\u092f \u0928\u092e\u0903 \u0965",
			"\u090f\u0915 \u092a\u0932 \u0915\u0947 \u0932\u093f\u090f \u0916\u093e\u092e\u094b\u0936\u0940\u0964<br>\u0905\u0924\u093f\u0930\u093f\u0915\u094d\u0924 \u092e\u094c\u0928 \u0915\u0947 \u0932\u093f\u090f,<br>PAUSE BETWEEN CHANTS \u0938\u0947\u091f\u093f\u0902\u0917  \u092c\u0926\u0932 \u0915\u0930\u0947\u0902\u0964",
			"\u0965 \u0950 \u0924\u093e\u0930\u0947 \u0924\u0941\u0924\u094d\u0924\u093e\u0930\u0947 \u0924\u0942\u0930\u0947 \u0938\u094d\u0935\u093e\u0939\u093e \u0965",
			"\u0965 \u0950 \u0938\u0924\u094d-\u091a\u093f\u0924\u094d-\u0906\u0928\u094d\u0926 \u092a\u0930\u092c\u094d\u0930\u0939\u094d\u092e<br>\u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e \u092a\u0930\u092e\u093e\u0924\u094d\u092e\u093e \u0964<br>\u0936\u094d\u0930\u0940 \u092d\u0917\u0935\u0924\u0940 \u0938\u092e\u0947\u0924<br>\u0936\u094d\u0930\u0940 \u092d\u0917\u0935\u0924\u0947 \u0928\u092e\u0903 \u0965",
			"\u0965 \u0950 \u0938\u0930\u094d\u0935\u0947\u0936\u093e\u0902 \u0938\u094d\u0935\u0938\u094d\u0924\u093f\u0930\u094d\u092d\u0935\u0924\u0941 \u0964<br>\u0938\u0930\u094d\u0935\u0947\u0936\u093e\u0902 \u0936\u093e\u0928\u094d\u0924\u093f\u0930\u094d\u092d\u0935\u0924\u0941 \u0964<br>\u0938\u0930\u094d\u0935\u0947\u0936\u093e\u0902 \u092a\u0941\u0930\u094d\u0923\u0902\u092d\u0935\u0924\u0941 \u0964<br>\u0938\u0930\u094d\u0935\u0947\u0936\u093e\u0902 \u092e\u0919\u094d\u0917\u0932\u0902\u092d\u0935\u0924\u0941 \u0964<br>\u0950 \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f \u0936\u093e\u0928\u094d\u0924\u093f\u0903 \u0965",
			"\u090f\u0915 \u0913\u0902\u0915\u093e\u0930 \u0938\u0924\u0928\u093e\u092e, \u0915\u0930\u094d\u0924\u093e\u092a\u0941\u0930\u0916,<br>\u0928\u093f\u0930\u094d\u092e\u094b\u0939 \u0928\u093f\u0930\u094d\u0935\u0948\u0930, \u0905\u0915\u093e\u0932 \u092e\u0942\u0930\u0924,<br>\u0905\u091c\u0942\u0928\u0940 \u0938\u092d\u0902. \u0917\u0941\u0930\u0941 \u092a\u0930\u0938\u093e\u0926 \u091c\u092a,<br>\u0906\u0926 \u0938\u091a, \u091c\u0941\u0917\u093e\u0926 \u0938\u091a,<br>\u0939\u0948 \u092d\u0940 \u0938\u091a, \u0928\u093e\u0928\u0915 \u0939\u094b\u0938\u0947 \u092d\u0940 \u0938\u091a",
			"\u0965 \u0938\u094b \u0939\u092e \u0965",
			"\u0924\u092f\u0924\u093e \u0950 \u092c\u0947\u0915\u0928\u094d\u0921\u094d\u095b\u0947 \u092c\u0947\u0915\u0928\u094d\u0921\u094d\u095b\u0947<br>\u092e\u0939\u093e \u092c\u0947\u0915\u0928\u094d\u0921\u094d\u095b\u0947 \u0930\u093e\u0921\u094d\u095b \u0938\u092e\u0941\u0926 \u0917\u093e\u0924\u0947 \u0938\u094b\u0939\u093e",
			"\u092e\u0902\u0924\u094d\u0930 \u092c\u0926\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u092e\u0947\u0928\u0942<br>\u0906\u0907\u0915\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902",
			"\u092e\u0902\u0924\u094d\u0930 \u092c\u0926\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u092e\u0947\u0928\u0942<br>\u0906\u0907\u0915\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902",
			"\u092e\u0902\u0924\u094d\u0930 \u092c\u0926\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u092e\u0947\u0928\u0942<br>\u0906\u0907\u0915\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902",
			"\u092e\u0902\u0924\u094d\u0930 \u092c\u0926\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u092e\u0947\u0928\u0942<br>\u0906\u0907\u0915\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902" };

	/**
	 * HTML info page per chant index, rendered by imgInfoClicked through Html.fromHtml. Field
	 * initializers run in declaration order, so the tag strings and categoryNames concatenated
	 * here must stay declared above it; otherwise their places would hold the text null. The last
	 * four entries are plain text for the custom slots.
	 */
	String[] infoTexts = {

	currentUrl + "OM" + fontCloseBreakTag
			+ "Om is the eternal sound of the universe, the sound of deep meditation.<br><br>OM (AUM) is made of 3 sub-sounds A, U and M.<br><br>"
			+ currentUrl + "A" + defaultSubtitle
			+ "&nbsp;&nbsp;for the state of wakefulness, where our sense organs are active.<br><br>"
			+ currentUrl + "U" + defaultSubtitle
			+ "&nbsp;&nbsp;for the dream state, in which inward experiences are available.<br><br>"
			+ currentUrl + "M" + defaultSubtitle
			+ "&nbsp;&nbsp;for deep sleep, when the mind is without desire.<br><br>OM is considered to have great healing powers. Regular Om chanting can help you overcome depression, loneliness, insomnia (sleep disorders) and stress. It could also help you quit bad habits like smoking, drugs or alcoholism by strengthening your mind.<br><br>Om harmonizes the physical forces with the emotional forces and with the intellectual forces and you begin to feel like a complete being - mentally and physically.<br><br>",

	currentUrl + "OM GAM GANAPATAYE NAMAHA" + fontCloseBreakTag
			+ "Tribute to Lord Ganesha (Ganapathy), an embodiment of wisdom and bliss.<br><br>Ganesha is Vighneshvara, the Lord of Obstacles, both of a material and spiritual order. He is regarded as a remover of obstacles, though traditionally he also places obstacles in the path of those who need to be checked.<br><br>Lord Ganesha represents OM or the Pranava. That is why all mantras start with OM,a tribute to the Lord of new beginnings. Chant this when starting a new task to ensure that it is free of any hindrances.<br><br>",

	currentUrl + "OM NAMO NARAYANAYA" + fontCloseBreakTag
			+ "Tribute to Lord Vishnu (Narayana), the Supreme God, in his infinite all pervading form.<br><br>Bhagavata Purana declares Narayana as Para Brahman (Supreme Lord) who creates unlimited universes and enters each one of them as Lord of Universe.<br><br>This mantra of Visnu (also known as Narayana) is chanted to invoke His all pervading power of mercy and goodness. It is through His grace that righteousness is able to prevail.<br><br>Repetition of this mantra confers infinite love, prosperity, power, glory, wisdom, and total liberation. It gives the ability to dissolve obstacles resulting from egoism and ignorance. It is a mantra of peace, bringing balance to an off-centered world.<br><br>",

	currentUrl + "OM NAMAH SHIVAYA" + fontCloseBreakTag
			+ "Tribute to Shiva/Mahadeva, the Supreme Destroyer. This mantra is one of the most popular Hindu mantra and the most important mantra in Shaivism.<br><br>"
			+ currentUrl
			+ "NA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;the three-eyed one<br><br>"
			+ currentUrl
			+ "MA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;is the world<br><br>"
			+ currentUrl
			+ "SI"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;stands for Siva<br><br>"
			+ currentUrl
			+ "VA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;is His revealing grace<br><br>"
			+ currentUrl
			+ "YA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;is the soul<br><br>The five elements, too, are embodied in this ancient formula for invocation. NA is earth, MA is water, SI is fire, VA is air, and YA is ether, or Akasa.<br><br>Namah Sivaya has such power that the mere intonation of these syllables reaps its own reward in salvaging the soul from bondage of the treacherous instinctive mind and the steel bands of a perfected externalized intellect.<br><br>Namah Sivaya quells the instinct, cuts through the steel bands and turns this intellect within and on itself, to face itself and see its ignorance.<br><br>Sages declare that mantra is life, that mantra is action, that mantra is love and that the repetition of mantra, japa, bursts forth wisdom from within.<br><br>",

	currentUrl + "OM BHUR BHUVAH SVAH<br>OM TAT SAVITUR VARENYAM<br>"
			+ "BHARGO DEVASYA DHIMAHI<br>DHIYO YO NAH PRACHODAYA"
			+ fontCloseBreakTag
			+ "Gayatri Mantra is addressed to God as the divine life-giver, symbolized by Savitr (the sun), and is most often recited at sunrise and sunset.<br><br>"
			+ "The mantra bestows wisdom and enlightenment, through the vehicle of the Sun (Savitr), who represents the source and inspiration of the universe. Recitation at sunrise every morning is part of the daily ritual.<br><br>"
			+ "The meaning of this mantra is thus:<br><br>We meditate on the glory of that Being who created Earth, "
			+ "Air and Heaven. May He enlighten our minds.<br><br>",

	currentUrl + "OM MA NI PAD ME HUM" + fontCloseBreakTag
			+ "Buddhist mantra about the lotus jewel with the 6 syllables signifying the 6 Paramitas (perfections).<br><br>"
			+ currentUrl
			+ "OM"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;for Generosity improves Pride/Ego and provides Wisdom<br><br>"
			+ currentUrl
			+ "MA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;for Ethics improves Jealousy/Lust and provides Compassion<br><br>"
			+ currentUrl
			+ "NI"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;for Patience improves Passion/Desire and provides Body/Speech/Mind Quality<br><br>"
			+ currentUrl
			+ "PAD"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;for Diligence improves Ignorance/Prejudice and provides Equanimity<br><br>"
			+ currentUrl
			+ "ME"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;for Renunciation improves Greed/Possessiveness and provides Bliss<br><br>"
			+ currentUrl
			+ "HUM"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;for Wisdom improves Aggression/Hatred and provides Quality of Compassion<br><br>",

	currentUrl + "OM NAMO BHAGAVATE VASUDEVAYA" + fontCloseBreakTag
			+ "Tribute to Lord Krishna. This is the principal mantra of the Vedic scripture Srimad Bhagavatam. This twelve syllable mantra is known as a Mukti (liberation) mantra and a spiritual formula for attaining freedom.<br><br>"
			+ "Krishna proclaims his devotees to recite this mantra daily whenever possible so that He will stand by them. He is committed to those who are committed to their duties.<br><br>"
			+ currentUrl
			+ "OM"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;refers to the Supreme Infinite Spirit or Person<br><br>"
			+ currentUrl
			+ "NAMO"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;refers to salutation and worship<br><br>"
			+ currentUrl
			+ "BHAGAVATE"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;is one who is becoming divine<br><br>"
			+ currentUrl
			+ "VASUDEVAYA"
			+ defaultSubtitle + "&nbsp;&nbsp;refers to Krishna (son of Vasudeva)<br><br>",

	currentUrl + "OM TRAYAMBAKAM YAJAMAHE<br>SUGANDHIM PUSHTI VARDHANAM<br>"
			+ "URVARUKAM IVA BANDHANAN<br>MRITYOR MUKSHIYA MA MRITAT OM"
			+ fontCloseBreakTag
			+ "This Great Death-conquering Mantra, also called the Trayambakam Mantra, is a verse of the Rigveda. It is addressed to Trayambaka, \"the three-eyed one\", Lord Shiva. It is also called the Rudra mantra, referring to the furious aspect of Lord Shiva. It is sometimes known as the Mrita-Sanjivini mantra because of its \"life-restoring\" powers.<br><br>"
			+ currentUrl
			+ "TRAYAMBAKAM"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;three-eyed God, Shiva<br><br>"
			+ currentUrl
			+ "YAJAMAHE"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;honour<br><br>"
			+ currentUrl
			+ "SUGANDHIM"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;sweet smelling<br><br>"
			+ currentUrl
			+ "PUSHTI"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;prosperous<br><br>"
			+ currentUrl
			+ "VARDHANAM"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;strengthening<br><br>"
			+ currentUrl
			+ "URVARUKAM IVA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;like the cucumber<br><br>"
			+ currentUrl
			+ "BANDHANAN"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;tied down (under captivity)<br><br>"
			+ currentUrl
			+ "MRITYOR"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;from death<br><br>"
			+ currentUrl
			+ "MUKSHIYA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;liberate, free<br><br>"
			+ currentUrl
			+ "MA MRITAT"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;give me immortality<br><br>"
			+ "Meaning: <i>We worship the Three-eyed Lord who is fragrant and who nourishes and nurtures all beings. As is the ripened cucumber freed from its bondage (to the creeper), may He liberate us from death for the sake of immortality.</i><br><br>Maha Mrityunjaya Mantra is the great mantra for conquering death for it protects against all threats with its divine vibrations. It purifies the karmas of the soul at a deep level. It is beneficial for mental, emotional and physical health. It is also a moksha mantra which bestows longevity and immortality.<br><br>",

	currentUrl + "OM HAM HANUMATE NAMAHA" + fontCloseBreakTag
			+ "This mantra is a tribute to Lord Hanuman, a devotee of Rama (an avatar of Lord Vishnu). Hanuman is a vanara (a monkey-like humanoid deity), and one of the central characters in the Sanskrit epic Ramayana. There are more temples devoted to Hanuman than any other deity in India.<br><br>The character of Hanuman teaches us of the unlimited power that lies unused within each one of us. Hanuman directed all his energies towards the worship of Lord Rama, and his undying devotion made him such that he became free from all physical fatigue.<br><br>Hanuman mantras invoke the qualities most lacking in difficult times: courage, physical strength, perseverance. Chanting this mantra brings instant relief from suffering and provides an instant burst of energy and strength.<br><br>It is hard to find a mythical character who is at once so powerful, learned, philosophic, humble and amusing! "
			+ "Hanuman features prominently in the great epics of Ramayana and the Mahabharata. Devotees praying Hanuman whole heartedly and continuously will get all knowledge. Their confidence will improve, they will be relieved of all fear and diseases and they will speak fluently.<br><br>It is said that a devotee praying Lord Hanuman is equal to praying all the Gods.<br><br>",

	currentUrl + "OM SHREEM HREEM SHREEM<br>KAMALE KAMALALEYI<br>"
			+ "PRASEEDA PRASEEDA<br>OM SHREEM HREEM SHREEM<br>MAHALAXMIYEI NAMAHA"
			+ fontCloseBreakTag
			+ "This Mantra, known as the Shree Yantra Mantra, is a tribute ot Mahalakshmi (Shree), the Hindu Goddess of wealth, prosperity (both material and spiritual), fortune, and the embodiment of beauty. She is the wife of Vishnu. It is said that if you recite this mantra daily 108 times financial worries and troubles will go away.<br><br>Meaning:<br>"
			+ currentUrl
			+ "OM, SHREEM & HREEM"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;cosmic vibration sounds<br><br>"
			+ currentUrl
			+ "KAMALE KAMALALAYE"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;one who resides on the lotus flower<br><br>"
			+ currentUrl
			+ "PRASEEDA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;be pleased<br><br>"
			+ currentUrl
			+ "MAHALAXMIYEI NAMAHA"
			+ defaultSubtitle
			+ "&nbsp;&nbsp;Goddess Mahalaxmi, I bow to you.<br><br>Mahalakshmi is also known to preside over 16 forms of worldly wealth: Fame; Knowledge; Courage and Strength; Victory; Good Children; Valor; Gold, Gems and Other Valuables; Grains in abundance; Happiness; Bliss; Intelligence; Beauty; Higher Aim, High Thinking and Higher Meditation; Morality and Ethics; Good Health; Long Life.<br><br>"
			+ "This mantra is usually chanted when worshipping using the powerful Shree Yantra. Shree Yantra is a yantra (device) dedicated to Goddess Lakshmi. It gives relief from all sufferings and provide wealth and good fortune. Shri Yantra is composed of nine independent triangles (trikons), mystically drawn one within the other. The four triangles that point upwards and five pointing downwards are interlaced in such a way as to form 43 smaller triangles.<br><br>",

	currentUrl
			+ "OM POORNAM-ADAH, POORNAM-IDAM<br>POORNA-AAT POORNAM-UDACHYATE<br>"
			+ "POORNA-ASYA POORNAM-AADAAYA<br>POORNAM-EVAA VASHISHYATE<br>OM SHANTI SHANTI SHANTIHI"
			+ fontCloseBreakTag
			+ "The Shanti Mantras or \"Peace Mantras\" are prayers for Peace (Shanti) from the Vedas. Generally they are recited at the beginning and end of religious rituals and discourses.<br><br>"
			+ "Meaning:<br>"
			+ "POORNAM in Sanskrit refers to Fullness, Completeness or Infinity. The verse talks about Brahman, a Hindu conception of the Absolute, the highest state of conciousness and reality. It says the Brahman will always remain unchanged.<br><br>Om! That is infinite (Brahman), and this (universe) is infinite.<br>The infinite proceeds from the infinite.<br>(Then) taking the infinitude of the infinite (universe),<br>It remains as the infinite (Brahman) alone.<br>Om! Peace! Peace! Peace! <br><br>"
			+ "This mantra is supposed to calm the mind of the reciter or the listener and the environment around him/her. Listening/Reciting them is also believed to removing any obstacles for the task being started.<br><br>"
			+ "According to the scriptures of Hinduism, sources of obstacles and troubles are in these three realms:<br><br>"
			+ "Physical or Adhi-Bhautika realm can be source of troubles/obstacles coming from external world, such as from wild animals, people, natural calamities etc.<br><br>"
			+ "Divine or Adhi-Daivika realm can be source of troubles/obstacles coming from extra-sensory world of spirits, ghosts, deities, demigods/angels etc.<br><br>"
			+ "Internal or Adhyaatmika realm is source of troubles/obstacles arising out of one's own body and mind, such as pain, diseases, laziness, absent-mindedness etc.<br><br>"
			+ "These are called \"Tapa-Traya\" or three classes of troubles. When Shanti mantras are recited, obstacles from these realms are believed to be pacified.<br><br>",

	currentUrl + "OM SHREEM HREEM<br>SARASWATYEI NAMAHA" + fontCloseBreakTag
			+ "The Saraswati Mantra (Wisdom Mantra) is a tribute to Goddess Saraswati, the Hindu goddess of knowledge, music, arts, wisdom and nature. In Hinduism, Saraswati represents intelligence, consciousness, cosmic knowledge, creativity, education, enlightenment, music, the arts, eloquence and power.<br><br>"
			+ "It is believed that goddess Saraswati endows human beings with the powers of speech, wisdom and learning. She has four hands representing four aspects of human personality in learning: mind, intellect, alertness and ego. She has sacred scriptures in one hand and a lotus flower (the symbol of true knowledge) in the second. With her other two hands she plays the music of love and life on a string instrument called the veena. She is dressed in white (the symbol of purity), and rides on a white swan (symbolizing Sattwa Guna or purity and discrimination).<br><br>"
			+ "She is considered the mother of the Vedas, and chants to her, called the 'Saraswati Vandana' often begin and end Vedic lessons. The four arms also represent the four Vedas, the primary sacred books for Hindus. The Vedas, in turn, represent the three forms of literature:<br><br>Poetry - the Rigveda contains hymns, representing poetry.<br>Prose - Yajur Veda contains prose.<br>Music - Sama Veda represents music.<br>Philosophy - Atharvaveda<br><br>"
			+ "Saraswati is also a prominent figure in Buddhist iconography as the consort of Manjushri. The learned and the erudite attach greater importance to the worship of Goddess Saraswati and believe that only she can grant them 'moksha', the final liberation of the soul.<br><br>"
			+ "Saraswati mantras are for the benefit of all, to increase their knowledge, as increase in knowledge is the gateway to happiness. It is said that Goddess Saraswati comes to reside in the tip of a devotee allows you to speak and write clearly. Saraswati chants help students to clear exams by increasing their concentration and memory retention power. Poets, advocates, singers, artists, orators, teachers etc. can benefit from the grace of Goddess Saraswati.<br><br>",

	currentUrl + "OM DUM DURGAYA NAMAHA" + fontCloseBreakTag
			+ "The Durga Mantra (Power Mantra) is a tribute to the Hindu Goddess Durga. Durga meaning \"the inaccessible\" or \"the invincible\", is the most popular incarnation of the Supreme Soul also referred to as Shakti (power).<br><br>"
			+ "Devi Durga or Adi Parashakti (first power) is a Hindu concept of the Ultimate Shakti or Mahashakti, the ultimate power inherent in all Creation. Goddess Durga is equated to Goddess Lakshmi and Goddess Saraswati in her mild form; Goddess Kali and Goddess Chandi in her wrathful form.<br><br>"
			+ "Durga Shakti or Mahashakti, the Supreme power, is considered to generates all forms of knowledge of the world and it is accepted as vital cause of creation, existence and destruction. Mahamaya i.e. the power of Mahashakti (The Supreme Power) along with Adi Purusha (The Supreme Soul) manifest as the three Supreme Forces: Brahma Shakti (creation), Vishnu Shakti (sustenance), and Shiva Shakti (destruction). This also manifests as three Supreme Forms: Maha Saraswati, Maha Laxmi and Maha Kali. In Puranas (ancient Hindu texts), the three Supreme Forms are represented as consorts of the three Supreme Forces.<br><br>"
			+ "Durga Shakti is regarded to be the original cause of all the present or past worldly occurrences. By the blessings of Durga Shakti, the mother of the Universe, man is able to get his emancipation or salvation and indulge in enjoyments in performance of his daily activities. Chanting Durga Mantras leads one to be strong and powerful. It gives you the power to win over competition, the courage to face stiff challenges and presents you with the drive to fight injustice.<br><br>",

	currentUrl + "HARE KRISHNA, HARE KRISHNA,<br>KRISHNA KRISHNA, HARE HARE,<br>"
			+ "HARE RAMA, HARE RAMA,<br>"
			+ "RAMA RAMA HARE HARE"
			+ fontCloseBreakTag
			+ "The Maha Mantra (Great Mantra), also referred to as the Hare Krishna mantra, is a 16 word Vaishnava mantra which is mentioned in the Kali-Santarana Upanishad associated with the Krishna Yajurveda. It rose to importance in the Bhakti (devotion) movement of the 15th century following the teachings of Chaitanya Mahaprabhu. Since the 1960s, the mantra has been made well known outside of India by Swami Prabhupada and his International Society for Krishna Consciousness (ISKCON).<br><br>"
			+ currentUrl + "HARE" + defaultSubtitle
			+ " refers to Hari, another name of Lord Vishnu. Hare also refers to He who removes illusion. Hare can also refer to the energy of God.<br>"
			+ currentUrl
			+ "KRISHNA"
			+ defaultSubtitle
			+ " refers to Lord Krishna, the eighth incarnation of Lord Vishnu.<br>"
			+ currentUrl
			+ "RAMA"
			+ defaultSubtitle
			+ " refers to Ramachandra (Lord Rama), the seventh incarnation of Lord Vishnu.<br><br>"
			+ "According to Gaudiya Vaishnava theology, one's original consciousness and goal of life is pure love of God (Krishna). The sixteen syllables of the Maha Mantra are destructive of the evil effects of Kali (the angry form of Siva, the destroyer). As per the Padma Purana, all the grievous sins are removed for one who worships Lord Sri Hari, the Lord of all lords, and chants the holy name, the Maha-mantra. It is said that when the sixteen names and thirty-two syllables of the Hare Krishna mantra are loudly vibrated, Krishna dances on one's tongue.<br><br>"
			+ "The mantra is repeated, either out loud (kirtan), softly to oneself (japa), or internally within the mind. The Maha Mantra is directly enacted from the spiritual platform, and thus this sound vibration surpasses all lower strata of consciousness - namely sensual, mental, and intellectual.<br><br>",

	currentUrl + "OM SAHA NAVAVATU<br>SAHA NAU BHUNAKTU<br>SAHA VEERYAM KARAVAVAHAI"
			+ "<br>TEJASVI NAVADHITAMASTU<br>"
			+ "MA VIDVISHAVAHAI<br>OM SHANTI, SHANTI, SHANTIHI"
			+ fontCloseBreakTag
			+ "This Shanti Mantra is taken from the Krishna Yajurveda Taittiriya Upanishad. It talks about how a teacher student relationship needs to be.<br><br>"
			+ "It is usually recited in schools as prayer before the start of the classes in schools. It is also a widely accepted practice to chant this mantra at the start of yoga training sessions.<br><br>"
			+ "It is a great mantra that signifies Togetherness. It says we are all each other\u2019s teachers and students. A teacher can also learn lot of things from his students. So the mantra seeks Gods blessings for the teacher and students to learn together in peace. The meaning of the mantra is thus:<br><br>"
			+ currentUrl + "OM SAHA NAVAVATU" + defaultSubtitle
			+ "<br>Om, May God Protect us Both (the Teacher and the Student),<br><br>"
			+ currentUrl + "SAHA NAU BHUNAKTU" + defaultSubtitle
			+ "<br>May God Nourish us Both,<br><br>" + currentUrl
			+ "SAHA VEERYAM KARAVAVAHAI" + defaultSubtitle
			+ "<br>May we Work Together with Energy and Vigour,<br><br>"
			+ currentUrl + "TEJASVI NAVADHITAMASTU" + defaultSubtitle
			+ "<br>May our Study be Enlightening ...<br><br>" + currentUrl
			+ "MA VIDVISHAVAHAI" + defaultSubtitle
			+ "<br>...and not give rise to Hostility,<br><br>" + currentUrl
			+ "OM SHANTI, SHANTI, SHANTIHI" + defaultSubtitle
			+ "<br>Om, Peace, Peace, Peace.<br><br>"
			+ "This mantra can also chant on your own when undertaking a project or undergoing personal study. This prayer brings in help and blessings from your teachers even if a physical teacher is not seated in front of you. It is a chant or mantra that protects the sacred relationship of student and teacher.  It is a mantra for study.<br><br>God, Parham Brahma, formless and supreme, is regarded as ultimate teacher. This sacred mantra is an invocation asking for his protection and guidance.<br><br>It is together that we have yoga and union. If we try to accomplish something on our own we may not get very far. The mantra tells us the importance of team work.<br><br>",

	currentUrl + "NAM MYOHO RENGE KYO" + fontCloseBreakTag
			+ "Chanting this mantra, also known as 'Daimoku' or the Lotus Sutra, is the primary practice of millions of Buddhists throughout the world. The \"Mystic Law governing all life\" was uncovered from the Life Span Chapter of the Lotus Sutra and given to the world by the Japanese Buddhist Monk, Nichiren. It is thought to help the practitioners in their quest for enlightenment, similar to what Buddha achieved.<br><br>"
			+ currentUrl + "NAM(U)"
			+ defaultSubtitle
			+ " is derived from the Sanskrit 'namas' meaning 'devotion to' or 'to devote oneself'. It refers to the correct actions and attitude required to attain Buddhahood.<br><br>"
			+ currentUrl + "MYOHO"
			+ defaultSubtitle
			+ " is made up of two words MYO meaning mystery or miracle and HO meaning principle or doctrine. Together, it refers to the Mystic Law - the supreme law of Buddha. MYO refers to the very essence of life that manifests in a tangible form, HO, that can be percieved by the senses.<br><br>"
			+ currentUrl
			+ "RENGE"
			+ defaultSubtitle
			+ " means lotus flower, derived from REN (lotus) and GE (flower). The lotus blooms and produces seeds at the same time, and thus represents the simultaneity of cause and effect. The circumstances and quality of our individual lives are determined by the causes and effects, both good and bad. In essence, through our karma (deeds), we are responsible for our own destiny.<br><br>"
			+ currentUrl
			+ "KYO"
			+ defaultSubtitle
			+ " literally means sutra, the voice or teaching of a Buddha. In a broad sense, KYO conveys the concept that all things in the universe are a manifestation of the Mystic Law.<br><br>"
			+ "The literal meaning of 'Nam Myoho Renge Kyo' is that I am one with the Mystic Law of cause and effect of my life. You achieve real happiness when you recognize that it is your good (or bad) deeds that bring you good (or bad) and amend your ways for the better.<br><br>The practice of chanting Daimoku is a means to enable all people to put their lives in harmony or rhythm with the law of life, or Dharma. The purpose of chanting daimoku is to attain perfect and complete awakening.<br><br>"
			+ "The Daimoku is the Japanese translation of the Sanskrit Lotus Sutra - Saddharma Pundarika Sutra - which translates to \"Scripture of the Lotus Blossom of the Fine Dharma\".<br><br>The seven characters na-mu-myo-ho-ren-ge-kyo are written down the centre of the gohonzon, the mandala venerated by most Nichiren Buddhists. People beginning to practice Nichiren Buddhism generally start by chanting this mantra for a few minutes, morning and evening.<br><br>",

	currentUrl + "GURUR BRAHMA, GURUR VISHNU<br>GURUR DEVO MAHESHWARA<br>"
			+ "GURU SAAKSHAAT PARABRAHMA<br>TASMAI SHRI GURAVE NAMAHA"
			+ fontCloseBreakTag
			+ "This mantra is a tribute to all your Gurus (teachers). It equates Guru to the God. The meaning of the mantra is thus:<br><br>"
			+ "Guru is Brahma, Guru is Vishnu,<br>Guru is Maheshwara "
			+ "(Shiva),<br>Guru is the Supreme Brahman<br>Salutations to that Guru<br><br>"
			+ "GU means 'darkness of ignorance' and RU means 'one who removes'. So GURU is one who dispels the darkness of ignorance.<br><br>"
			+ "Another meaning of the word Guru is 'one who is beyond attributes and forms'. GU stands for Gunaatheetha "
			+ "- one who transcends the three Gunas (Satva, Rajas and Thamas). RU stands for Rupavarjitha - one who is formless. The One who "
			+ "is beyond all attributes and forms is none other than the Supreme Self (the Brahmam) who is resident within each of us. Only God "
			+ "can be regarded as One who is beyond attributes and forms.<br><br>"
			+ "The mantra gives three forms to the Guru - that of Brahma (the creator), Vishnu (the sustainer) and Shiva (the destroyer). Similar "
			+ "to Brahma the creator,  Guru creates or inculcates knowledge in the minds of the students. Just as Lord Vishnu maintains the creation, "
			+ "the Guru helps in keeping up the knowledge. Guru is like Shiva, the destroyer, in that he/she helps to get rid of the ignorance from "
			+ "the students' minds.<br><br>",

	currentUrl + "ASATO MA SAD-GAMAYA<br>TAMASO MA JYOTIR-GAMAYA<br>MRITYOR-MA "
			+ "AMRTAM GAMAYA<br>OM SHANTI SHANTI SHANTIHI"
			+ fontCloseBreakTag
			+ "Asatoma Sadgamaya is a Shanti Mantra (Mantra of peace), that originated in the Brihadaranyaka Upanishad. Similar to other Shanti Mantras, it is believed that the recitation of these verses bring peace.<br><br>"
			+ currentUrl
			+ "ASAT"
			+ defaultSubtitle
			+ " Falsehood (the unreal)<br>"
			+ currentUrl
			+ "MA"
			+ defaultSubtitle
			+ " Me<br>"
			+ currentUrl
			+ "SAD (SAT)"
			+ defaultSubtitle
			+ " Truth (reality)<br>"
			+ currentUrl
			+ "GAMAYA"
			+ defaultSubtitle
			+ " To move (to lead towards)<br>"
			+ currentUrl
			+ "TAMAS"
			+ defaultSubtitle
			+ " Darkness (ignorance)<br>"
			+ currentUrl
			+ "JYOTI"
			+ defaultSubtitle
			+ " Light/flame (purity)<br>"
			+ currentUrl
			+ "MRITYU"
			+ defaultSubtitle
			+ " Death<br>"
			+ currentUrl
			+ "AMRITAM"
			+ defaultSubtitle
			+ " Immortality<br>"
			+ currentUrl
			+ "SHANTI"
			+ defaultSubtitle
			+ " Peace<br><br>"
			+ "The full meaning is as below:<br><br>From ignorance, lead me to truth;<br>"
			+ "From darkness, lead me to light;<br>From death, lead me to immortality<br>Om peace, peace, peace<br>"
			+ "<br>It is a mantra which is implying that the seeker understands finally that there is no peace or happiness in anything material. "
			+ "That anything material will forever be transient and will forever bring suffering. The realization of this Truth is what would "
			+ "lead the seeker towards the light of Self Realization.<br><br>"
			+ "The ultimate TRUTH, according to Advaita Vedanta (Vedic Hindu philosophy), must always be true. It should be true in the past, in the present as well as in the future. If something does not exist in all these three periods of time, it does not truly exist. So it is not ultimately real. Thus, truth, existence and reality are one and the same. That reality, Vedanta says, is what we call God.<br><br>"
			+ "The universe and its things are in a constant state of change. So, according to Vedanta, we cannot call this world ultimately real. It is not ultimately true. Ultimately, it does not exist. It may seem real, but it is not. Such a thing is called ASAT (un-real).<br><br>"
			+ "Through this mantra the seeker says he/she understands the finite nature of all the objects of the world, and he wants the Guru (teacher) to guide him/her from the ASAT (un-real/ignorance) to the SAT (reality).<br><br>"
			+ "The seeker is asking to be awakened to his Infinite, Timeless, and Eternal nature.<br><br>",

	currentUrl + "OM HRAM HRIM HRAUM<br>SAHA SURYAYA NAMAHA"
			+ fontCloseBreakTag
			+ "Surya,  the Supreme Light, also known as Aditya, Surya, Bhanu or Ravi is the chief solar deity in Hinduism and refers to the Sun.The mantra meaning is 'Oh Surya (Sun), I bow to thee'.<br><br>"
			+ "Surya is the chief of the Navagraha, the nine Indian Classical planets and important elements of Hindu astrology. He is often depicted riding a chariot harnessed by seven horses which might represent the seven colors of the rainbow or the seven chakras in the body. He is also the presiding deity of Sunday. Surya is regarded as the Supreme Deity by Saura sect and Smartas worship him as one of the five primary forms of God.<br><br>"
			+ "Surya is also known for his life nourishing properties. Surya represents soul, will-power, fame, the eyes, general vitality, courage, kingship, father, highly placed persons and authority.<br><br>"
			+ "Surya's two sons, Shani and Yama, are responsible for the judgment of human life. Shani provides the results of one's deeds during one's life through appropriate punishments and rewards while Yama grants the results of one's deeds after death.<br><br>"
			+ "A well-known Hindu mode of worship of the devotional movements of Surya is done at the rising of the Sun, known as Surya Namaskara (Sun Salutation). Ten yogic postures are assumed in successive flowing movements to complete one namaskar. Twelve sacred Hindu mantras are uttered and for each mantra one complete namaskar is done. Ancient practice is to do 108 namaskaras a day. It is considered most auspicious by Hindus to do this.<br><br>The Gayatri Mantra and Aditya Hridayam hymn are associated with Surya as well.",

	currentUrl + "NAMO ARIHANTANAM,<br>NAMO SIDDHANAM<br>NAMO AYARIYANAM,<br>"
			+ "NAMO UVAJJHAYANAM<br>NAMO LOE SAVVA-SAHUNAM<br>ESO PANCH NAMOKKARO<br>"
			+ "SAVVA-PAVAPPANASANO<br>MANGALANANCH SAVVESIM,<br>PADHAMAM HAVEI MANGALAM"
			+ fontCloseBreakTag
			+ "The Namokar mantra, also variously referred to as the Navakar Mantra, Namaskar Mantra or the Pancha Parameshti Namaskar, is the most significant mantra in Jainism.<br><br>"
			+ "This is the first prayer recited by the Jains while doing Samayik. While reciting this mantra, the devotee bows with respect to the humans who have cleared their gati karmas (arihants), the fully liberated souls (siddhas), the spiritual leaders (acharyas), the teachers (upajjhayas) and the monks.<br><br>"
			+ "There is no mention of any particular names of the gods. The prayer is done towards the guna, or the good qualities of the gods, teachers and the saints. Jains do not ask for any favors or material benefits from the Tirthankaras or from sadhus and sadhvis.<br><br>"
			+ "This mantra simply serves as a gesture of deep respect towards beings they believe are spiritually ahead and to remind the people of their ultimate goal of nirvana or moksha.<br><br>"
			+ "The Jain sects, Digambaras and Sthanakvasis, regard the first five lines as the main mantra, the following two lines are explanatory.<br><br>"
			+ currentUrl + "NAMO ARIHANTANAM" + defaultSubtitle
			+ " I bow to the arihants (jains pursuing salvation).<br><br>"
			+ currentUrl + "NAMO SIDDHANAM" + defaultSubtitle
			+ " I bow to the Siddhas (liberated souls).<br><br>" + currentUrl
			+ "NAMO AYARIYANAM" + defaultSubtitle
			+ " I bow to the Acharyas (spiritual leaders).<br><br>"
			+ currentUrl + "NAMO UVAJJHAYANAM" + defaultSubtitle
			+ " I bow to the Upadhyay (teachers).<br><br>" + currentUrl
			+ "NAMO LOE SAVVA-SAHUNAM" + defaultSubtitle
			+ " I bow to all the Sadhus & Sadhvis (sages).<br><br>"
			+ currentUrl + "ESO PANCH NAMOKKARO," + defaultSubtitle
			+ " This five-fold bow (mantra)..<br><br>" + currentUrl
			+ "SAVVA-PAVAPPANASANO" + defaultSubtitle
			+ " destroys all sins and obstacles<br><br>" + currentUrl
			+ "MANGALANANCH SAVVESIM" + defaultSubtitle
			+ " And of all auspicious mantras,<br><br>" + currentUrl
			+ "PADHAMAM HAVEI MANGALAM" + defaultSubtitle
			+ " This is the first and foremost one.<br><br>",

	currentUrl + "OM SHAM SHANAISCHARYAYA NAMAHA" + fontCloseBreakTag
			+ "Shani is one of the Navagrahas (the nine primary celestial beings in Hindu astrology) of Jyotisha (Hindu Astrology). Shani is embodied in the planet Saturn and is the Lord of Saturday. The mantra meaning is 'Oh Shani, I bow to thee'.<br><br>"
			+ "In Hindu Mythology, Shani is a Deva (male god) and son of Surya. He is the elder brother of Yama, the Hindu god of death, who in some scriptures corresponds to the deliverance of justice.<br><br>"
			+ "Shani is believed to gives us the results of our deeds during our lifetime through appropriate punishments and rewards whereas Yama delivers the results of one's deeds after death.<br><br>"
			+ "It is said that when Shani opened his eyes as a baby for the very first time, the sun went into an eclipse, which clearly denotes the impact of Shani on astrological charts.<br><br>"
			+ "He is known as the greatest teacher and well wisher for the righteous as well the greatest punisher for those who follow the path of evil, betrayal, backstabbing and unjust revenge.<br><br>"
			+ "Shani is also known as the lord of masses and his blessings are thus considered very important in an individual's horoscope for bestowing him with mass following and popularity.<br><br>"
			+ "Shani is depicted dark in colour, clothed in black; holding a sword, arrows and two daggers and mounted on a crow, his vahana (vehicle). As protector of property, Shani is able to repress the thieving tendencies of birds.<br><br>"
			+ "The period of Shani's punishments is referred to as Shani Dasha. The term is used to describe periods in our life when nothing seems to go right. It is said that worship of Shani will save one from some or all of these miseries.<br><br>",

	currentUrl + "SILENT MEDITATION" + fontCloseBreakTag
			+ "Silent meditation is a basic meditation technique where you meditate without any sounds (japas). The focus is usually on one's breathing in and breathing out. This method is useful if you do not want to disturb others around you.<br><br>You can also use this mode to chant any mantra that is not part of the app. This way you can maintain count of mantras or use other features such as periodic bells even for mantras that are not included in the app.<br><br>"
			+ "The silent method is not recommened for beginners. It requires advanced concentration skills and this takes considerable experience to develop. It is also important to maintain a quiet environment for the silent meditation.<br><br>"
			+ "The breathing method is similar to the one described under this app's help.<br>However, instead of matching your breathing to the chants, first determine the time length of your breathe in, breathe out process.<br><br>Alternatively, if you plan to chant a mantra not part of the app, just note the length of your chant in milliseconds (1 sec = 1000 msecs).<br><br>The silent track provided is of 1 second length. Go to Settings and set the PAUSE BETWEEN CHANTS to the remaining period of your breathing routine. For example, if you need 7 seconds to breathe in, hold and then breathe out, set the PAUSE BETWEEN CHANTS to 6000 msecs (6 seconds).<br><br>This method requires lot of patience to master. Start off with smaller periods and slowly build up the amount of time you meditate. Consistency is the key to success.<br><br>Use the chant counter to monitor your progress. Please note that the the elapsed time does not include the pause time. The total pause time, if required, can be obtained by multiplying the chant count with the PAUSE value that you have set.<br><br>",

	currentUrl + categoryNames[22].replace("\n", "<br>") + fontCloseBreakTag
			+ "In Tibetan Buddhism, Tara is the \"Mother of all Buddhas\".  Also referred to as Dolma, she has 21 forms, each represented by a different color and spiritual qualities. Among these, the Green Tara and White Tara are the most popular.<br><br>"
			+ "Usually this mantra is attributed to Green Tara, the Goddess of enlightenment and prosperity. She is considered to be the female counterpart of Avalokiteshvara, the Bodhisattva of Compassion.<br><br>"
			+ "The literal meaning of the mantra is:<br><br><i>I prostrate to the Liberator, Mother of all the victorious ones.</i><br><br>"
			+ currentUrl
			+ "TARE"
			+ defaultSubtitle
			+ " stands for liberation from all worldly sufferings.<br><br>"
			+ currentUrl
			+ "TUTTARE"
			+ defaultSubtitle
			+ " represents liberation from our material and spiritual fears.<br><br>"
			+ currentUrl
			+ "TURE"
			+ defaultSubtitle
			+ " is for attaining liberation from diseases.<br><br>"
			+ currentUrl
			+ "SOHA"
			+ defaultSubtitle
			+ " is derived from the Sanskrit word Svaha, meaning homage or offering to God to seek blessings.<br><br>"
			+ "Green Tara protects beings and help them to eliminate dangers and obstacles in mundane and spiritual life. By reciting the Green Tara Mantra, one will be able to invoke the blessings of Tara and request for her protection.<br><br>"
			+ "Green Tara is pictured many-armed, symbolizing the powers and attributes she has cultivated to save everyone. She is often depicted with one leg out of the lotus position, extended down for a quick and decisive response when needed.<br><br>"
			+ "Tara mantra is often used to overcome physical, mental or emotional blockages and also blockages in relationships. Green Tara is very active and steps down to help all the beings. When chanting the Tara mantra, one needs to let go and bring the energy back into ourselves. This will result in inner peace and clarity.<br><br>",

	currentUrl + categoryNames[23].replace("\n", "<br>") + fontCloseBreakTag
			+ "The Oneness Mantra is an all-encompassing mantra that seeks the blessings of that Supreme Being who created everything, sustains everything and protects us. It is a universal mantra for anyone who believes in the existence of a supreme force that created and controls everything in this universe. The Oneness Mantra is also referred to as Moola Mantra, not to be confused with Mul Mantar of the Sikhs.<br><br>"
			+ "The literal meaning of the mantra is as follows:<br><br>"
			+ currentUrl
			+ "SAT-CHIT-ANANDA"
			+ defaultSubtitle
			+ " Oh Supreme Consciousness and Bliss<br><br>"
			+ currentUrl
			+ "PARABRAHMA"
			+ defaultSubtitle
			+ " Oh Supreme Creator<br><br>"
			+ currentUrl
			+ "PURUSHOTHAMA"
			+ defaultSubtitle
			+ " Oh Supreme Being<br><br>"
			+ currentUrl
			+ "PARAMATMA"
			+ defaultSubtitle
			+ " Oh Supreme Soul<br><br>"
			+ currentUrl
			+ "SRI BHAGAVATHI SAMETHA"
			+ defaultSubtitle
			+ " Oh Divine Mother along with<br><br>"
			+ currentUrl
			+ "SRI BHAGAVATHE NAMAHA"
			+ defaultSubtitle
			+ "The Divine Father, I bow to you.<br><br>"
			+ "The Oneness Mantra is believed to have the power to transport one's mind to the state of ultimate calmness and bliss. Chanting or listening to the mantra is thought to cause the supreme energy that manifests everywhere in this universe to get stronger around you.<br><br>"
			+ "This mantra evokes the Supreme God, asking protection and freedom from all sorrow and suffering. It is a prayer that adores the great creator and liberator, who out of love and compassion manifests, to protect us, in an earthly form.<br><br>",

	currentUrl + categoryNames[24].replace("\n", "<br>") + fontCloseBreakTag
			+ "The Sarveshaam Mantra (Universal Mantra) is a shanti (peace) mantra which may be used to invoke harmony and tranquility in the environment in which prayers are performed.<br><br>The lines translate roughly as below:<br><br>"
			+ currentUrl
			+ "OM SARVESHAAM SVASTIR-BHAVATU"
			+ defaultSubtitle
			+ "<br><i>For everyone, let there be Health & Well-being<br><br>"
			+ currentUrl
			+ "SARVESHAAM SHAANTIR-BHAVATU"
			+ defaultSubtitle
			+ "<br>For everyone, let there be Peace & Calmness<br><br>"
			+ currentUrl
			+ "SARVESHAAM POORNAM-BHAVATU"
			+ defaultSubtitle
			+ "<br>For everyone, let there be Completeness & Fulfillment<br><br>"
			+ currentUrl
			+ "SARVESHAAM MANGALAM-BHAVATU"
			+ defaultSubtitle
			+ "<br>For everyone, let there be Prosperity & Goodness<br><br>"
			+ currentUrl
			+ "OM SHANTI SHANTI SHANTIHI"
			+ defaultSubtitle
			+ "<br>Om Peace, Peace, Peace</i><br><br>"
			+ "This mantra from the upanishads (ancient vedic texts) goes on to wish that everyone receives happiness. It wishes them to become saint-like and without diseases. Let their minds be filled with good thoughts and be blessed with good fortune.<br><br>"
			+ "The mantra is often used as a closing prayer for pujas (hindu religious ceremonies), to bless all those in attendance.<br><br>",

	currentUrl + categoryNames[25].replace("\n", "<br>") + fontCloseBreakTag
			+ "Mul Mantar (Fundamental Sacred Utterance) is the first verse of Guru Granth (Sikh Holy Scripture). All Sikh values and knowledge of God are based on the Mul Mantar (Mool Mantra).<br><br>"
			+ "Sikhism believes that God does not belong to any one religion. He reveals Himself to all people (indiscriminate of religion) who show pure love from their hearts and recognize God's beautiful presence in all of His creations. The mantra was gifted by Guru Nanak for everyone who wishes to find the root of their existence.<br><br>"
			+ "The meaning of the verse is as follows:<br><br>"
			+ currentUrl
			+ "EK ONKAAR"
			+ defaultSubtitle
			+ " There is only one God<br><br>"
			+ currentUrl
			+ "SAT NAAM"
			+ defaultSubtitle
			+ " Truth is His Name<br><br>"
			+ currentUrl
			+ "KARATAA PURAKH"
			+ defaultSubtitle
			+ " He is the Doer of everything<br><br>"
			+ currentUrl
			+ "NIRBHO"
			+ defaultSubtitle
			+ " He is without fear<br><br>"
			+ currentUrl
			+ "NIRVAIR"
			+ defaultSubtitle
			+ " He is without enemies<br><br>"
			+ currentUrl
			+ "AKAAL MOORAT"
			+ defaultSubtitle
			+ " He is without Death (immortal)<br><br>"
			+ currentUrl
			+ "AJOONEE SAIBHANG"
			+ defaultSubtitle
			+ " He is without Birth (always existed)<br><br>"
			+ currentUrl
			+ "GUR PRASAAD"
			+ defaultSubtitle
			+ " He reveals His Grace through the Guru<br><br>"
			+ currentUrl
			+ "JAP"
			+ defaultSubtitle
			+ " Repeat His Name<br><br>"
			+ currentUrl
			+ "AAD SUCH"
			+ defaultSubtitle
			+ " God was the Truth before time began<br><br>"
			+ currentUrl
			+ "JUGAAD SUCH"
			+ defaultSubtitle
			+ " God was the Truth when time commenced<br><br>"
			+ currentUrl
			+ "HAI BHI SUCH"
			+ defaultSubtitle
			+ " God is the Truth in the present time<br><br>"
			+ currentUrl
			+ "NANAK HOSEE BHI SUCH"
			+ defaultSubtitle
			+ " God will remain the Truth when time ends<br><br>"
			+ "In short it means:<br><br>One Universal creator God, The supreme Unchangeable Truth, The Creator of the Universe, Beyond Fear, Beyond Hatred, Beyond Death, Beyond Birth, Self-Existent, by the Guru's Grace.<br><br>\"Ik Onkar\" is a symbol that represents the One Supreme Reality and is a central tenet of Sikh religious philosophy. The symbol communicates the idea of one creative being, or one God, manifesting in all of existence.<br><br>",

	currentUrl + categoryNames[26].replace("\n", "<br>") + fontCloseBreakTag
			+ "Soham is a short form for So Aham which in Sanskrit means \"I am He\". In the Soham mantra, \"So\" signifies God or Guru, and \"Ham\" denotes \"I\" or \"Me\". \"So'Ham\", when it applies to a person's name, according to Vedic philosophy it means identifying oneself with the universe or ultimate reality.<br><br>"
			+ "According to ancient Hindu beliefs, when a child is born it cries Koham-Koham which means \"Who am I?\" That is when the universe replies back Soham meaning \"You are the same as I am\". In Sanskrit, Soham also stands for self pride.<br><br>"
			+ "When used for meditation, Soham acts as a natural mantra to control one's breathing pattern, to help achieve deep breath, and to gain concentration. The chant follows the sound of our inhalation and exhalation and is typically used for Breath Meditation and Yoga.<br><br>"
			+ currentUrl
			+ "Sooooo..."
			+ defaultSubtitle
			+ " is the sound of inhalation, and is remembered in the mind along with that inhalation.<br><br>"
			+ currentUrl
			+ "Hammmm..."
			+ defaultSubtitle
			+ " is the sound of exhalation, and is remembered in the mind along with that exhalation.<br><br>"
			+ "Soham is also considered a mantra in Tantrism and Kriya Yoga, known also as Ajapa mantra, Ajapa Gayatri, Hamsa Gayatri, Hamsa mantra, Prana mantra, Shri Paraprasada mantra and Paramatma mantra.<br><br>"
			+ "Soham is used in the meditation practice Ajapa Japa. In this meditation technique, you are required to remember the Parmatman (Supreme Soul) during either the inhaling or exhaling process. During the other half keep your mind blank and don't think about anything.<br><br>"
			+ "Soham Breath Meditation also is part of the Kriya practice Shabda Sanchalana. Briefly the practice would be as follows:<br><br>"
			+ "Sit comfortably with closed eyes and a straight back. Exhale deeply.<br><br>"
			+ "Bend your head forwards and as you hear the So... sound, feel the vital energy moving up from the tip of your spinal "
			+ "chord (Mooladhara Chakra) towards the top of your head piercing each of the Chakras (nerve nodes) on the way.<br><br>"
			+ "Feel the energy linger in your head for a brief moment after \"So\" sound has ended.<br><br>"
			+ "Breathe out to the sound of Ham and feel the energy travel back down from your head to reach the Mooladhara.<br><br>"
			+ "Open your eyes and feel the energy in the Mooladhara for a brief moment. Repeat the routine 59 rounds.<br><br>"
			+ "You may adjust the PAUSE between chants in Settings, if required. If your mind is disturbed initially, breathe heavier and chant louder.<br><br>",

	currentUrl + categoryNames[27].replace("\n", "<br>") + fontCloseBreakTag
			+ "Bhaisajyaguru, commonly referred to as the \"Medicine Buddha\", is the buddha of healing and medicine in Mahayana Buddhism. He is described as a doctor who cures suffering using the medicine of his teachings. Bhaisajyaguru is the head Buddha of the group of 8 healing Buddhas.<br><br>"
			+ "The above mantra is the Tibetan version of the Sanskrit Dharani (sacred utterances) of Medicine Buddha:<br><br>"
			+ "TADYATHA: OM<br>BHAISAJYE BHAISAJYE<br>MAHA BHAISAJYE<br>SAMUDGATE SVAHA<br><br>It translates as:<br>"
			+ "Thus: OM,<br>O Healer, O Healer,<br>O Great Healer,<br>My highest offerings<br><br>"
			+ "The optional \"Thus\" is prefixed to provide continuity to a longer version of the mantra.<br><br>"
			+ "The mantra is part of the Bhaisajya-guru-vaidurya-prabha-raja (the healer, teacher & king with a blue lapis lazuli glow) Sutra. The Twelve Vows of the Medicine Buddha upon attaining Enlightenment, according to the Medicine Buddha Sutra are:<br><br>"
			+ "1. To illuminate the world with his radiance<br><br>"
			+ "2. To awaken our minds through his glowing blue lapis lazuli light<br><br>"
			+ "3. To provide us with material things we may require<br><br>"
			+ "4. To inspire us toward the path of the Bodhisattva (enlightenment)<br><br>"
			+ "5. To help beings follow the moral codes<br><br>"
			+ "6. To heal beings born with illness or handicap<br><br>"
			+ "7. To help relieve the poor and the sick<br><br>"
			+ "8. To help women be reborn as men if they desire so<br><br>"
			+ "9. To help heal mental sufferings<br><br>"
			+ "10. To alleviate sufferings of the oppressed<br><br>"
			+ "11. To relieve the world of hunger and thirst<br><br>"
			+ "12. To help clothe the poor and needy<br><br>"
			+ "Bhaisajyaguru is mostly depicted as a monk with Lapis Lazuli blue color skin. In his left hand he holds a bowl of Amrit (the nectar of immortality)  and in his right hand he holds a branch of the healing myrobalan plant.<br><br>"
			+ "The Medicine Buddha implores his followers to understand that the right way to achieve enlightenment is to alleviate the sufferings of other fellow beings around him/her.<br><br>",

	"This is a custom mantra. You may change the title, wordings, audio track and image to any mantra. Use the pencil icon in the top left corner to edit the mantra. By default, it has the 1 second silent audio track.",

	"This is a custom mantra. You may change the title, wordings, audio track and image to any mantra. Use the pencil icon in the top left corner to edit the mantra. By default, it has the 1 second silent audio track.",

	"This is a custom mantra. You may change the title, wordings, audio track and image to any mantra. Use the pencil icon in the top left corner to edit the mantra. By default, it has the 1 second silent audio track.",

	"This is a custom mantra. You may change the title, wordings, audio track and image to any mantra. Use the pencil icon in the top left corner to edit the mantra. By default, it has the 1 second silent audio track." };

	// Chants counted per play of each track
	int[] sessionCounts = new int[] { 1, 1, 1, 1, 1, 4, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Length in ms of each bundled track. getDuration falls back to it, and it feeds the
	 * chants-to-go and chants-per-minute figures and the time recorded per chant. The 1000 entries
	 * are the slots that play the one-second silence track.
	 */
	int[] chantDurations = new int[] { 6325, 12278, 7147, 6671, 19329, 3408,
			15195, 25545, 4693, 22879, 36272, 9065, 9029, 7317, 23961, 8754,
			20386, 27099, 9002, 31512, 5042, 1000, 8323, 32454, 35712, 29358,
			9878, 10587, 1000, 1000, 1000, 1000 };
	int mantraOffset = 0;
	/**
	 * Copy of the bundled per-play counts, taken at construction. loadAudioTrack overwrites
	 * sessionCounts with BGMNUM_ for a user track, and restores the entry from here when the
	 * bundled track is used again.
	 */
	int[] defaultCounts = sessionCounts.clone();
	/**
	 * Pause after each chant in ms, from getChantGapMs; above 0, the completion waits in state 5
	 * before checkCountLimit replays.
	 */
	int chantGapMs = 0;
	/**
	 * There is one stored count per audioResIds entry, all starting at 0. chantIndex must stay
	 * within this length.
	 */
	int[] chantCounts = new int[audioResIds.length];
	int listMode = 0;

	/**
	 * Names for the playState codes; the rest of the class compares playState with the bare
	 * numbers. 1 plays, 2 is paused or ended, 3 counts down the start delay, 4 keeps the sleep
	 * timer running after the fixed count stopped, and 5 is the gap between chants.
	 */
	final int STATE_IDLE = 0, STATE_PLAYING = 1, STATE_ENDED = 2,
			STATE_COUNTDOWN = 3, STATE_CHANTING = 4, STATE_DELAY = 5;

	/**
	 * playState saved when audio focus is lost or the exit dialog opens, so the matching restore
	 * can restart playback or put the state back.
	 */
	int resumeState = 0;
	/**
	 * Current play state code, mostly mirrored to the PLAY_STATE pref so a recreated activity
	 * starts from it. TickTask reads it from the timer thread.
	 */
	int playState;
	/**
	 * Read by completionListener; while true, auto-next does not move on.
	 */
	boolean autoNextPaused = false;
	/**
	 * Set after the crop help message has been shown once in this activity instance.
	 */
	private boolean cropHelpShown;
	final int defaultPageId = 100;
	/**
	 * Which picker to reopen once a storage permission request is answered; the request methods
	 * set it and onRequestPermissionsResult resets it to NONE.
	 */
	GalleryMode galleryMode = GalleryMode.NONE;
	private BroadcastReceiver controlReceiver;
	boolean isFirstLoad = true;
	final int largeStep = 200;
	final int smallStep = 10;

	/**
	 * Per-chant loop, driven by the track finishing. It marks the state ended, adds to the total
	 * and the chant count, rings the chant bell on a multiple of bellInterval, then takes the
	 * first case that applies: an ended sleep session stops, auto-next moves on, a gap waits in
	 * state 5, or checkCountLimit replays or stops at the fixed count.
	 */
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			// State 2 comes first, because checkCountLimit only acts in states 2 and 5.
			playState = 2;
			updatePlayButton();
			int mantra = chantIndex;
			// Runs before the count rises: when TOTAL_ is missing, updateTotal falls back to the
			// current count, so this order keeps that fallback at the old value.
			updateTotal();
			// Adds the chants one play holds; count 10 with 4 per play gives 14. setChantCount
			// then saves it to CHANT_COUNT_.
			setChantCount(mantra, chantCounts[mantra] += sessionCounts[mantra]);
			int interval = bellInterval;
			if (interval > 0) {
				int count = chantCounts[chantIndex];
				// Rings on each positive multiple the count lands on exactly. Counts step by the
				// per-play amount, so with 4 per play and an interval of 10 the counts run 4, 8,
				// 12, 16, 20, and of these only 20 rings.
				if (count >= interval && count % interval == 0) {
					playSelectedBell();
					bellRang = true;
				} else {
					bellRang = false;
				}
			} else {
				bellRang = false;
			}
			if (sessionComplete) {
				stopPlayback(true);
				return;
			}
			int autoNext = autoNextChants;
			// True when the count is a positive multiple of autoNext: with 3, a count of 6 gives 5
			// % 3 == 2, while a count of 0 gives -1 and does not match. playState is set to 1
			// first, so imgNextClicked treats the chant as playing and starts the next one.
			if (autoNext > 0
					&& (chantCounts[chantIndex] - 1) % autoNext == autoNext - 1
					&& !autoNextPaused) {
				playState = 1;
				putIntPref("PLAY_STATE", 1);
				imgNextClicked(null);
				return;
			}
			// Only this delayed call is pending in state 5; imgPlayClicked and handleBack remove
			// it when they pause.
			if (chantGapMs > 0) {
				playState = 5;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkCountLimit();
					}
				}, chantGapMs);
			} else {
				checkCountLimit();
			}
		}
	};

	String[] listTitles = null;
	String[] listTexts = null;
	int[] listIds = null;

	/**
	 * Pauses on loss of audio focus and restores on gain. Both loss kinds take the same path; any
	 * other change, such as a duck request, does nothing. For example while playing, a loss saves
	 * 1 and imgPlayClicked pauses to 2; the later gain sees 1, and imgPlayClicked starts again.
	 */
	AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusChange != AudioManager.AUDIOFOCUS_LOSS) {
				if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
					try {
						// On regaining focus, playback goes back through imgPlayClicked only if
						// the state saved at loss was 1 or 5 (the chant gap). Otherwise the saved
						// state is restored as it was.
						int state = resumeState;
						if (state == 1 || state == 5) {
							imgPlayClicked(null);
						} else {
							playState = state;
						}
					} catch (Exception ignored) {
						// focus changes are best effort
					}
				}
			} else {
				try {
					// The state is saved into resumeState before anything changes so the gain
					// branch can restore it. Chanting, in state 1 or in the gap (5), is paused;
					// any other state is forced to 2 (STATE_ENDED) while focus is lost.
					if ((resumeState = playState) == 1 || resumeState == 5) {
						imgPlayClicked(null);
					} else {
						playState = 2;
					}
				} catch (Exception ignored) {
					// focus changes are best effort
				}
			}
		}
	};

	int focusCount = 0;
	/**
	 * Rings played so far in a repeat-bell sequence, compared with bellRepeatCount by the bell's
	 * completion listener.
	 */
	int bellCount;
	/**
	 * Which screen the action bar shows; onCreateOptionsMenu inflates the matching menu, and HIDE,
	 * EDIT and HELP get none.
	 */
	MenuScreen screen = MenuScreen.HOME;
	PanelController panelController = null;
	PanelDialog panelDialog = null;
	MediaPlayer previewPlayer = null;
	Uri sourceUri = null;
	final String IMAGE_SEARCH_URL = "https://www.bing.com/images/search?q=hindu+god";
	final String IMAGE_SEARCH_PREFIX = "https://www.bing.com/images/search?q=";
	/**
	 * True until the first page load finishes, so the web help message shows once per activity.
	 */
	private boolean showHints = true;
	final int iconSizeDp = 48;
	/**
	 * Set when the sleep timer ends while playState is not 4; the next completion or
	 * checkCountLimit then stops with the end note and exits.
	 */
	boolean sessionComplete = false;

	// Runs once per second while chanting and updates the time/count display
	Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			// A requested pause replaces the normal tick, so that second is not counted.
			if (pauseRequested) {
				pauseRequested = false;
				if (playState == 1) {
					imgPlayClicked(null);
				}
				return;
			}
			// The time row is hidden while the status text is empty and shown once it has text.
			if (timeText.getText().toString().equals("")) {
				hideViews(R.id.layoutTime);
			} else {
				showViewsById(R.id.layoutTime);
			}
			int state = playState;
			if (state != 2 && state != 0) {
				// Without a usable player the tick ends early, and elapsedSecs does not advance.
				if (player == null) {
					return;
				}
				try {
					// Only probes the player: isPlaying throws once it is released, and that also
					// ends the tick.
					player.isPlaying();
				} catch (Exception e) {
					return;
				}
				int count = chantCounts[chantIndex];
				if (count < 0) {
					count = 0;
				}
				// This builds text such as " #12 (340)": the count for this mantra, then the value
				// from getTotalCount in brackets.
				String countText = " #" + count + " (" + getTotalCount() + ")";
				int current = playState;
				// Leaving this block through break tick skips the other displays and goes straight
				// to counting the second.
				tick: {
					// State 4 is the sleep timer running on after the fixed count stopped; only
					// the remaining time and chants are shown.
					if (current == 4 && exitMinutes > 0) {
						int elapsed = elapsedSecs;
						int total = sessionSecs;
						int delay = startDelaySecs;
						if (elapsed < total + delay) {
							int done = elapsed - delay;
							// Chants left: seconds to go times 1000 over one chant's ms, shown
							// plus one. A 600 s session with a 60 s delay at 360 s elapsed gives
							// done 300, and 300000 / 6325 = 47, shown as 48 chants to go.
							int toGo = (total - done) * 1000 / getDuration();
							timeText.setText(formatMinutes(done) + countText + "\n"
									+ formatMinutes(sessionSecs - done) + " (" + (toGo + 1)
									+ " chants to go)");
							break tick;
						}
					}
					// Counting down the start delay: playback starts on the tick where elapsedSecs
					// reaches startDelaySecs. Before that the time left shows, so 60 seconds
					// appear as 1.00 followed by minsSuffix.
					if (current == 3 && !isPlayingSafe(player)) {
						if (elapsedSecs >= startDelaySecs) {
							startPlayback();
						} else {
							timeText.setText(getStringById(R.string.starting_in) + " \n"
									+ formatMinutes(startDelaySecs - elapsedSecs));
						}
					} else {
						int length = exitMinutes;
						// The sleep timer is over: finishSession stops the Timer, and the tick
						// returns without counting. In state 4 playback stops at once with the end
						// note; otherwise sessionComplete lets the current chant finish first.
						if (length > 0 && elapsedSecs >= sessionSecs + startDelaySecs) {
							finishSession();
							elapsedSecs = 0;
							putIntPref("ELAPSED_SECS", 0);
							timeText.setText(getStringById(R.string.meditation_complete));
							if (playState == 4) {
								stopPlayback(true);
							} else {
								sessionComplete = true;
							}
							return;
						}
						if (length > 0) {
							int done = elapsedSecs - startDelaySecs;
							int toGo = (sessionSecs - done) * 1000 / getDuration();
							timeText.setText(formatMinutes(done) + countText + "\n"
									+ formatMinutes(sessionSecs - done) + " (" + (toGo + 1)
									+ " chants to go)");
						} else {
							String timeStr = formatMinutes(elapsedSecs);
							int fixed = fixedChantCount;
							String status;
							// With a fixed count the second line shows progress, such as Fixed
							// Chants: 100 of 108 (8 to go); once reached it reads completed.
							if (fixed > 0) {
								int left = fixed - count;
								status = left <= 0 ? timeStr + countText + "\n" + fixedChantCount + " completed"
										: timeStr + countText + "\nFixed Chants: " + count + " of "
												+ fixedChantCount + " (" + left + " to go)";
							} else {
								// Without a limit the bracket gains the word total, giving for
								// example Chant  #12 (340 total).
								status = timeStr + "\nChant " + countText.replace(")", " total)");
							}
							timeText.setText(status);
						}
						int minutes = bellMinutes;
						if (minutes != 0) {
							int elapsed = elapsedSecs;
							// Rings when elapsedSecs is a positive multiple of the interval in
							// seconds; with 5 minutes that is 300, 600 and so on. elapsedSecs
							// includes the start delay, so the bell follows the whole session
							// clock.
							if (elapsed > 0 && elapsed % (minutes * 60) == 0) {
								playSelectedBell();
							}
						}
					}
				}
				// The second is counted and saved on every tick that gets this far, including the
				// countdown and the gap.
				putIntPref("ELAPSED_SECS", ++elapsedSecs);
				scheduleTick();
			}
		}
	};

	/**
	 * Month abbreviations indexed by month minus 1, used by formatReportDate, dateClicked and the
	 * calendar headings.
	 */
	final String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * The yyyyMMdd form used for stats keys and report date tags; getTimeStamp and the report row
	 * labels depend on it.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d");
	/**
	 * Month and two-digit year; the report code replaces the space with an apostrophe.
	 */
	SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy");
	SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyyMM");
	/**
	 * Report type; its position is both the index into reportTypes and the branch number in
	 * buildReport.
	 */
	Spinner filterSpinner;
	String[] reportTypes = { "Total Chant Count", "Total Chant Time",
			"Daily Total Count", "Daily Total Time", "Monthly Total Count",
			"Monthly Total Time", "Active Days Count", "Activity Calendar" };
	/**
	 * Period choices: periodListener maps positions 0 to 5 to day counts 0, 1, 7, 30, 90 and -1
	 * (all time), and 6 shows the custom date box.
	 */
	String[] rangeLabels = { "Today", "Yesterday", "Last 7 days",
			"Last 30 days", "Last 90 days", "All time", "Custom" };
	String pendingText = "";
	/**
	 * Set by the first initAds call; the atomic getAndSet lets only one caller through, even if
	 * the consent callback and setupConsent both call it.
	 */
	public final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
	public boolean isReady = false;

    /**
     * Shared by the static helpers. onCreate assigns it before any other use, so those helpers
     * fail if called before an activity was created.
     */
    static SharedPreferences prefs;

    /**
     * The list warning line; static so hideMantras can update it through updateHiddenCount.
     */
    static TextView statusText;

    /**
     * Screen pixels from onCreate; screenHeight has the ad banner height taken off.
     */
    static int screenWidth;
    static int screenHeight;

    /**
     * Hidden chant indexes as decimal strings, stored in HIDE_MANTRAS joined by semicolons.
     * filterIndexes keeps them distinct and in range, which buildChantLists relies on to size its
     * arrays.
     */
    static ArrayList hiddenChants = new ArrayList<>();

    /**
     * Built on first use by openWebSearch; null until then.
     */
    private WebView webView;

    View infoLayout;

    TextView infoText;

    private ListView chantListView;

    /**
     * Icon size: the smaller of a sixth of the screen width and the launcher's large icon size.
     */
    private int iconSize;

    GridView chantGrid;

    /**
     * Uri of the temp file handed to the crop dialog; cleared before each new pick.
     */
    private Uri cropImageUri;

    View helpLayout;

    AudioManager audioManager;

    /**
     * True only when a minute or chant bell is configured and the bell sound loaded;
     * playSelectedBell checks it.
     */
    private boolean bellEnabled;

    View rootView;

    /**
     * A space and then the mins string resource, appended by formatMinutes and the time settings
     * dialog.
     */
    String minsSuffix;

    private int adHeight;

    /**
     * The main chant image; it also receives the tap, double tap and swipe gestures.
     */
    private ImageView iconView;

    Spinner periodSpinner;

    /**
     * Physical diagonal in inches; showChantList uses it to pick 3, 4 or 5 grid columns.
     */
    double screenDiagonal;

    /**
     * Report listeners are built by initReportViews and attached by restoreReportSettings after it
     * sets the saved selections.
     */
    AdapterView.OnItemSelectedListener periodListener;

    private NotificationManager notificationManager;

    private ActionBar actionBar;

    GestureDetector gestureDetector;

    /**
     * Anchored adaptive banner size, computed in onCreate for the full screen width.
     */
    private AdSize adSize;

    ActivityResultLauncher photoPicker;

    GestureTouchListener touchListener;

    private ActivityResultLauncher audioPicker;

    RadioButton radioButton;

    private ActivityResultLauncher takePictureLauncher;

    TextView startDateView;

    /**
     * Display density as densityDpi / 160, so 440 dpi gives 2.75; used to turn dp minimums into
     * pixels.
     */
    private float density;

    ImageView playButton;

    /**
     * Opened in onCreate and closed in onDestroy.
     */
    private StatsDb statsDb;

    private View reportPanel;

    private int appUsedCount;

    private TextView reportText;

    private HeadphoneReceiver headphoneReceiver;

    /**
     * True when END_NOTE_SOUND is repeat_bell: the end of a session rings the bell several times
     * instead of playing endPlayer.
     */
    private boolean repeatBell;

    Context context = this;

    int paddingPx;

    /**
     * End-of-session sound, created only when an end note other than no_sound or repeat_bell is
     * chosen.
     */
    MediaPlayer endPlayer;

    boolean panelOpen;

    /**
     * False once a drag swaps two icons in sort mode; closeList and handleBack then reload or save
     * instead of just closing.
     */
    boolean sortUnchanged = true;

    /**
     * Icon per visible chant: a saved file path, or # followed by the drawable id of the built-in
     * icon.
     */
    String[] chantIcons;

    AdView bannerAd;

    AdRequest adRequest;

    public boolean dirty;
	/**
	 * Set by hideMantras; closeList rebuilds the lists when it sees it.
	 */
	static boolean hiddenListChanged = false;
	public static String toggleAction = "com.meldatia.app.om.TOGGLEPLAY";
	public static String prevAction = "com.meldatia.app.om.PREV";
	static boolean autoPlay2 = false;
	Spinner chantSpinner;
	AdapterView.OnItemSelectedListener reportListener;
	AdapterView.OnItemSelectedListener chantListener;
	RadioButton radioAll;
	RadioButton currentChantRadio;
	TextView endDateView;
	private boolean busy2;
	LinearLayout adContainer;
	/**
	 * The one loaded interstitial, or null; cleared when it is shown or fails to show.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Set while an edit dialog or panel opened by this class is showing, and cleared when it
	 * closes.
	 */
	boolean bgmDialogShowing;
	/**
	 * Titles of the visible chants in sort order; chantIcons and chantOrder2 hold the icon and
	 * chant index at the same positions.
	 */
	String[] chantNames;
	int buttonLayout;
	Uri cameraImageUri;
	/**
	 * Subject of the report email: the report title with the time it was built.
	 */
	String currentTag;
	public boolean adsEnabled;
	
	/**
	 * Id of the single chant notification, posted and cancelled under this number.
	 */
	private static final int PLAY_PAUSE_ID = 157;
	
	/**
	 * Chant index of each visible list position; getChantId, indexOfCurrentChant and the next and
	 * previous buttons go through it.
	 */
	int[] chantOrder2;
	/**
	 * Length of one chant in ms for the current track; 0 makes getDuration use chantDurations.
	 */
	int currentDuration;
	private ExitBanner exitBanner;
	/**
	 * Another naming of playState codes 0, 1 and 2, used by the notification and the exit dialog.
	 */
	static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;
	SimpleDateFormat displayFormat, timeFormat;
	String[] reportLabels;
	public boolean isActive;
    public ConsentInformation consentInformation;
    /**
     * All chant indexes as strings in the saved sort order, hidden ones included.
     */
    ArrayList chantOrder;
    /**
     * Rings in the repeat-bell end note, from REPEAT_BELL_COUNT or 7.
     */
    int bellRepeatCount;
    public boolean consentChecked;
    AdapterView.OnItemSelectedListener periodListener2;
    private boolean isCountingDown;
    private SwipeRefreshLayout swipeRefresh;
    int chantSelectCounter;
    MenuScreen menuScreen;
    /**
     * Back presses that reach the playback branch; after the fourth, each one also tries an
     * interstitial.
     */
    private int exitPromptCount;

    ProgressDialog progressDialog;
int[] chantTargets;
ArrayList chantItems;
int offsetChants;
int chantTarget;
int bellsPlayed;
boolean autoNext;
int lastMode;
int chantPlayerOffset;
TextView counterText; int activeMantra, chantPlayerOffset1;
int pollIntervalMs;
private boolean bellFirst;
private boolean bannerEnabled;
String currentTitle;
	int[] chantOrder3;
	public boolean showTakePhoto;
	/**
	 * Built-in icons, one per chant index; this and the other per-chant arrays must keep the same
	 * length and order, 32 entries.
	 */
	static final int[] iconResIds = {R.drawable.icon_om, R.drawable.icon_ganesha, R.drawable.icon_vishnu,
	 R.drawable.icon_shiva, R.drawable.icon_gayatri, R.drawable.icon_buddha, R.drawable.icon_krishna, 
	 R.drawable.icon_nataraja, R.drawable.icon_hanuman, R.drawable.icon_shree_yantra,
	 R.drawable.icon_shanti, R.drawable.icon_saraswati, R.drawable.icon_durga, R.drawable.icon_maha_mantra,
	 R.drawable.icon_sahana, R.drawable.icon_dharma, R.drawable.icon_guru, R.drawable.icon_asato_ma,
	 R.drawable.icon_surya, R.drawable.icon_namokar, R.drawable.icon_shani, R.drawable.icon_silence,
	 R.drawable.icon_green_tara, R.drawable.icon_oneness, R.drawable.icon_universal, R.drawable.icon_mul_mantar,
	 R.drawable.icon_soham, R.drawable.icon_medbudha,
	 R.drawable.default_1, R.drawable.default_2, R.drawable.default_3, R.drawable.default_4
	};
	/**
	 * Full images per chant index; the four custom slots share one default image.
	 */
	static final int[] imageResIds = { R.drawable.om, R.drawable.ganesha, R.drawable.vishnu, R.drawable.shiva, R.drawable.gayatri,
	 R.drawable.buddha, R.drawable.krishna, R.drawable.nataraja,
	 R.drawable.hanuman, R.drawable.shree_yantra, R.drawable.shanti, R.drawable.saraswati, R.drawable.durga, R.drawable.maha_mantra,
	 R.drawable.sahana, R.drawable.dharma, R.drawable.guru, R.drawable.asato_ma, R.drawable.surya, R.drawable.namokar, R.drawable.shani,
	 R.drawable.silence, R.drawable.green_tara, R.drawable.oneness, R.drawable.universal, R.drawable.mul_mantar, R.drawable.soham, R.drawable.medbudha,
	 R.drawable.default_image, R.drawable.default_image, R.drawable.default_image, R.drawable.default_image
	};
	/**
	 * Bundled tracks per chant index. Its length sizes chantCounts and bounds the loops over every
	 * chant; the silence track fills index 21 and the four custom slots.
	 */
	static final int[] audioResIds = {R.raw.om, R.raw.om_gam_ganapataye_namaha, R.raw.om_namo_narayanaya,
	 R.raw.om_namah_shivaya, R.raw.gayatri, R.raw.om_mani, R.raw.om_namo_bhagavate_vasudevaya,
	 R.raw.om_maha_mrityunjaya, R.raw.hanuman_mantra, R.raw.om_shreem_hreem,
	 R.raw.om_shanti, R.raw.saraswati, R.raw.durga, R.raw.maha_mantra,
	 R.raw.sahana, R.raw.nam_myoho, R.raw.guru_mantra, R.raw.asato_ma,
	 R.raw.surya_mantra, R.raw.navkar_mantra, R.raw.shani_mantra, 
	 R.raw.silence, R.raw.green_tara, R.raw.oneness, R.raw.universal,
	 R.raw.mul_mantar, R.raw.soham, R.raw.medicine_buddha, R.raw.silence, R.raw.silence, R.raw.silence, R.raw.silence};

	/**
	 * English chant titles per index; the length also sets the chant count for filterIndexes,
	 * loadSortedList and buildChantLists.
	 */
	static final String[] mantraTitles = { "Om Mantra", "Om Gam Ganapataye Namaha", "Om Namo Narayanaya",
		"Om Namah Shivaya", "Gayatri Mantra", "Om Mani Padme Hum",
		"Om Namo Bhagavate Vasudevaya", "Om Maha Mrityunjaya",
		"Hanuman Mantra", "Shree Yantra Mantra", "Shanti Mantra", "Saraswati Mantra",
		"Durga Mantra", "Maha Mantra", "Om Saha Navavatu", "Nam Myoho Renge Kyo",
		"Guru Mantra", "Asato Ma Sadgamaya", "Surya Mantra", "Namokar Mantra",
		"Shani Mantra", "Silent Meditation", "Green Tara Mantra", "Oneness Mantra",
		"Universal Mantra", "Mul Mantar", "Soham Mantra", "Medicine Buddha Mantra",
		"Custom Mantra 1", "Custom Mantra 2", "Custom Mantra 3", "Custom Mantra 4" };
	String[] categoryNames2, chantTitles2, fileNames2;


	/**
	 * Keeps only the strings "0" up to the last chant index that occur in indexes, in numeric
	 * order, so duplicates and junk drop out: 5, x, 2, 5 becomes 2, 5. An empty list is returned
	 * as the same object.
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

	/**
	 * Copies the stream into files/AUDIO under prefName, replacing an older file. Both streams
	 * close when the copy ends; an IOException gives null.
	 */
	private File saveAudioFile(InputStream inStream, String prefName) {
		File f = null;
		try {
			File folder = new File(getFilesDir(), "AUDIO");
			folder.mkdir();
			f = new File(folder, prefName);
			if(f.exists())
				f.delete();
			try (inStream; OutputStream outStream = new FileOutputStream(f)) {
				byte[] buffer = new byte[1024];
				int length;
				while((length = inStream.read(buffer)) > 0)
					outStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			System.out.println("error in creating a file");
			e.printStackTrace();
			return null;
		}
		return f;
	}

	/**
	 * Reports false for a null or released player instead of throwing.
	 */
	static boolean isPlayingSafe(MediaPlayer mediaPlayer) {
		try {
			return mediaPlayer.isPlaying();
		} catch (Exception ignored) {}
		return false;
	}

	/**
	 * Sets the text size in raw pixels on text views; other views are left unchanged.
	 */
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

	/**
	 * Builds the one-row toolbar of the web panel. Clicks dispatch on the drawable id at the
	 * clicked position, so the array order only sets the display order.
	 */
	private void setupMenu() {
		GridView gridView = findViewById(R.id.gridMenu);
		final int[] icons = {R.drawable.ic_back, R.drawable.ic_home, R.drawable.ic_edit, R.drawable.ic_search, R.drawable.ic_refresh, R.drawable.ic_close};
		gridView.setNumColumns(icons.length);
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

	/**
	 * Sets up the web panel used to find an image: JavaScript on, links load inside the WebView,
	 * and a tap, double tap or long press that hits an image is passed to handleImageHitTest to
	 * download and crop, after which the panel hides.
	 */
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
					// cleared before the help message, so it is shown once.
					if(showHints) {
						showHints = false;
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
				if(showHints) {
					showHints = false;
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
			// The newer callback hands the URL string to the older one, so both load the link in
			// place and report it as handled.
			public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
				return shouldOverrideUrlLoading(webView, request.getUrl().toString());
			}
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

			// A long press that is not on an image does nothing here; registerForContextMenu still
			// routes it to onCreateContextMenu.
			public void onLongPress(MotionEvent me) {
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
			// Returning the detector's result keeps handled taps from reaching the page.
			public boolean onTouch(View view, MotionEvent event) {return detector.onTouchEvent(event);}
		});
	}

	/**
	 * Creates an empty temp file in files/TEMP, PNG when the bitmap has alpha and JPEG otherwise,
	 * marked for deletion when the process exits.
	 */
	private File createTempImageFile(boolean bitmapHasAlpha) throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = (bitmapHasAlpha ? "PNG_" : "JPEG_") + timeStamp + "_";
		File tempFolder = new File(getFilesDir(), "TEMP");
		tempFolder.mkdir();
		File image = File.createTempFile(imageFileName, "." + (bitmapHasAlpha ? "png" : "jpg"), tempFolder);
		image.deleteOnExit();
		return image;
	}
	/**
	 * On Android 8 and later registers the low-importance channel without lights or vibration; its
	 * id must match the one postNotification builds with.
	 */
	private void createNotificationChannel() {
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

	/**
	 * Writes a bitmap of at least 48 by 48 pixels to a temp file, PNG with alpha and JPEG at
	 * quality 95 otherwise, then opens the crop dialog on its FileProvider Uri. Smaller, missing
	 * or failing images show the load error and return false.
	 */
	private boolean saveBitmapForCrop(Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			if(bitmap != null && bitmap.getWidth() >= 48 && bitmap.getHeight() >= 48) {
				boolean bitmapHasAlpha = bitmap.hasAlpha();
				File image = createTempImageFile(bitmapHasAlpha);
				out = new FileOutputStream(image);
				if(bitmapHasAlpha)
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				else
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.flush();
				out.close();
				cropImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
				showCropDialog(cropImageUri);
				return true;
			} else
				showLoadImageError();
		}
		catch(Exception e) {
			showLoadImageError();
		} finally {
			try { if(out != null) out.close(); } catch(IOException ignored) {}
		}
		return false;
	}

	/**
	 * Pauses a playing chant before opening the audio picker; the picked Uri goes to
	 * setAudioTrack.
	 */
	private void pickAudio() {
		if(playState == 1)
			imgPlayClicked(null);
		try {
			audioPicker.launch("audio/*");
		} catch (Exception e) {
			showSnackbar("Unable to invoke audio picker");
		}
	}

	/**
	 * Scales the HSV brightness by fraction; applyTheme uses 0.6 for the status bar and 0.8 for
	 * the action bar.
	 */
	public static int darkenColor(int color, float fraction) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= fraction;
		return Color.HSVToColor(hsv);
	}

	/**
	 * Stops and releases each non-null player, each step in its own catch, so one failing player
	 * does not skip the rest. Callers must drop or replace their references afterwards.
	 */
	static void releasePlayers(MediaPlayer... players) {
		for(MediaPlayer p: players) {
			if(p != null) {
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

	/**
	 * Offers to pick a user audio track for the current chant, with a RESET button only when one
	 * is already set. RESET removes BGM_ and BGMNUM_ and reloads the bundled track.
	 */
	private void showBgmDialog() {
		bgmDialogShowing = true;
		final String prefName = "BGM_" + chantIndex;
		String bgmPath = prefs.getString(prefName, "");
		AlertDialog.Builder alert = new AlertDialog.Builder(hostActivity).setTitle(getChantTitle(chantIndex));
		String iconPath = prefs.getString("ICON_" + chantIndex, "");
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

	/**
	 * Dismisses and forgets the progress dialog, if one is open.
	 */
	private void dismissProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Shows the upgrade offer; Get PRO opens the buy_url string resource, and a failure to start
	 * it shows a toast.
	 */
	private void showUpgradeDialog() {
		new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light))
				.setIcon(R.drawable.ic_launcher)
				.setTitle("Upgrade to PRO")
				.setMessage(Html.fromHtml("<b>Meditate OM PRO Features</b><br><br>✔ Add new Mantras<br>✔ Fully customize each mantra<br>✔ Record your own chants<br>✔ Set chants as wake-up alarm<br>✔ Ad-free (No Ads)"))
				.setPositiveButton("Get PRO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.buy_url)));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(context, context.getString(R.string.error_message), Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Dismisses a dialog if present, ignoring errors from one already gone.
	 */
	private void dismissDialog(AlertDialog dialog) {
		if(dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception ignored) {}
		}
	}

	/**
	 * The photo picker gives null when nothing is chosen, and then no crop dialog opens.
	 */
	private void startCrop(Uri imageUri) {
		if(imageUri != null)
			showCropDialog(imageUri);
	}

	/**
	 * Shows a crop dialog for imageUri, only after the image has loaded asynchronously; the frame
	 * is a square three quarters of the screen wide. Apply stores whether the whole image was
	 * kept, crops to fit inside screenWidth by screenHeight minus 7/16 of the width (1080 by 1800
	 * gives 1080 by 1328), and passes the bitmap to handleLoadedImage.
	 */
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
		resizeViewsOf(screenWidth * 3 / 4, screenWidth * 3 / 4, 0, cropFrame);
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light)).setView(view).setCancelable(false).create();
		cropImageView.setMultiTouchEnabled(true);
		cropImageView.setAspectRatio(1, 1);
		cropImageView.setFixedAspectRatio(false);
		cropImageView.setMinCropResultSize(screenWidth / 6, screenWidth / 6);
		cropImageView.setGuidelines(CropImageView.Guidelines.ON);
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
		// cameraImageUri.
		if(success && cameraImageUri != null)
			showCropDialog(cameraImageUri);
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
								String str = cm.getPrimaryClip().getItemAt(0).coerceToText(context).toString();
								if(!str.isEmpty())
									insertText(editText, str);
							}
						}
						catch(Exception e) {e.printStackTrace();}
						break;
					case R.id.btnSearch:
						String url = editText.getText().toString().trim();
						if(!url.isEmpty()) {
							if(showSearchMenu)
								url = "https://www.bing.com/images/search?q=" + Uri.encode(url);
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
		GlideUrl request = null;
		try {
			String urlString = imageUri.toString();
			URL url = new URL(urlString);
			String host = url.getHost();
			// Load with a Referer header set to the image's host
			if(host != null && !host.isEmpty())
				request = new GlideUrl(urlString, new LazyHeaders.Builder().addHeader("Referer", host).build());
		} catch(Exception ignored) {}
		showProgress(getString(R.string.downloading_image), getString(R.string.please_wait));
		// The bitmap is sized to the larger of the width and three quarters of the height:
		// 1080x1920 gives max(1080, 1440) = 1440. When the URL cannot be parsed, or has no host,
		// the plain Uri is loaded instead.
		// CENTER_INSIDE only shrinks: a picture under 48 px stays that small, and saveBitmapForCrop refuses it.
		Glide.with(context).asBitmap().load(request != null ? request : imageUri).override(Math.max(screenWidth, screenHeight * 3 / 4)).downsample(DownsampleStrategy.CENTER_INSIDE).into(new CustomTarget<Bitmap>() {
			// Either outcome dismisses the progress and hides the web panel; a loaded bitmap first
			// goes to saveBitmapForCrop.
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
				saveBitmapForCrop(bitmap);
				dismissProgress();
				hideWebLayout();
			}
			public void onLoadCleared(@Nullable Drawable placeholder) {
				dismissProgress();
				hideWebLayout();
			}
		});
	}

	private void onConsentFormDismissed(FormError consentError) {
		// Ads start only with no consent error and with consent. Every other path removes the
		// banner, and the ads-blocked dialog appears only when there is no error.
		if(consentError == null) {
			if(hasAdConsent(context)) {
				initAds();
				return;
			}
			showAdsBlockedDialog();
		}
		destroyBannerAd();
	}

	/**
	 * Ignores null; any other URL, data: images included, goes to downloadImage.
	 */
	final void openUrl(String url) {
		if(url != null)
			downloadImage(Uri.parse(url));
	}


    /**
     * Lets the consent SDK show its form when required; onConsentFormDismissed decides on ads
     * afterwards.
     */
    private void showConsentFormIfRequired() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> onConsentFormDismissed(formError));
    }

    /**
     * Failure callback of the consent update; the error is ignored.
     */
    private static void noOpResult(FormError formError) {
    }

    /**
     * Opens the image-only photo picker; its result goes to startCrop.
     */
    private void launchPhotoPicker() {
        bgmDialogShowing = true;
        cropImageUri = null;
        try {
            photoPicker.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } catch (Exception e) {
            showSnackbar("Unable to invoke photo picker");
            bgmDialogShowing = false;
        }
    }

    /**
     * Banner size for the full screen width in dp, pixels over density: 1080 px at 2.75 gives 392
     * dp.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads one interstitial unless running in Test Lab or one is already held. A loaded ad stamps
     * AD_LOADED_TIME, which maybeShowInterstitial uses to space ads, and showing it clears it and
     * starts the next load.
     */
    private void loadInterstitialAd() {
        if (isTestLab()) {
            interstitialAd = null;
            return;
        }
        if (interstitialAd != null) {
            return;
        }
        Log.i("OmApp", "In loadInterstitialAd");
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                OmActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                onInterstitialLoaded(ad);
            }

            public void onInterstitialLoaded(InterstitialAd ad) {
                OmActivity.this.interstitialAd = ad;
                Log.i("OmApp", "InterstitialAd loaded");
                OmActivity.prefs.edit().putLong("AD_LOADED_TIME", System.currentTimeMillis()).apply();
                OmActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        OmActivity.this.interstitialAd = null;
                    }

                    // The ad is cleared before reloading so that loadInterstitialAd passes its
                    // non-null guard and starts a fresh load.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        OmActivity.this.interstitialAd = null;
                        OmActivity.this.loadInterstitialAd();
                    }
                });
            }
        });
    }

    /**
     * commit writes synchronously, so the value is stored before the next step; putStringPref and
     * putIntPref do the same.
     */
    static void putBooleanPref(String name, Boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, val);
        editor.commit();
    }

    static void putStringPref(String name, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, val);
        editor.commit();
    }

    /**
     * Extension for the Uri's MIME type, or null when the resolver reports no type or the map
     * knows no extension for it.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    /**
     * Saves the full image and a thumbnail that fits a box a sixth of the screen wide as IMAGE_
     * and ICON_ files for the current chant, shows the image and stores both paths. Returns false
     * with a message when a file cannot be written.
     */
    private boolean saveImageAndIcon(Bitmap image) {
        try {
            String imagePath = saveBitmap(image, "IMAGE_" + chantIndex);
            int length = screenWidth / 6;
            int[] size = computeScaledSize(image, length, length);

            String iconPath = saveBitmap(ThumbnailUtils.extractThumbnail(image, size[0], size[1]),
                    "ICON_" + chantIndex);
            if (imagePath.equals("") || iconPath.equals("")) {
                showSnackbar("Unable to store image!");
                return false;
            }

            if (image == null) {
                showSnackbar("Unable to store image!");
                return false;
            }

            iconView.setImageBitmap(image);
            putStringPref("IMAGE_" + chantIndex, imagePath);
            putStringPref("ICON_" + chantIndex, iconPath);
            return true;

        } catch (Exception e) {
            showSnackbar("Unable to process image file!");
        }
        return false;
    }

    /**
     * Largest size with the original aspect that fits maxWidth by maxHeight. A 1000 by 500 image
     * into 180 by 180 takes the full width, 180 by 90; a 500 by 1000 image gives 90 by 180.
     */
    private int[] computeScaledSize(Bitmap original, int maxWidth, int maxHeight) {
        double originalWidth = original.getWidth();
        double originalHeight = original.getHeight();
        double targetHeight = maxHeight;
        double targetWidth = maxWidth;
        double width;
        double height;
        if (targetHeight / targetWidth > originalHeight / originalWidth) {
            width = targetWidth;
            height = originalHeight * targetWidth / originalWidth;
        } else {
            height = targetHeight;
            width = originalWidth * targetHeight / originalHeight;
        }
        return new int[]{(int) width, (int) height};
    }

    /**
     * Goes back in the page history, or closes the web panel when there is none.
     */
    private void navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            hideWebLayout();
        }
    }

    /**
     * Offers gallery, camera and web as image sources, dropping camera when the device has none.
     * Clicks dispatch on the drawable at the clicked position, so the shorter array keeps the
     * mapping. With a custom image, Reset shows the built-in one, removes both prefs, deletes both
     * files and refreshes the lists.
     */
    private void showImageSourceDialog() {
        int[] gridDrawables = new int[]{
                R.drawable.ic_gallery, R.drawable.ic_camera, R.drawable.ic_web};
        final int[] gridIcons = new int[]{
                R.drawable.ic_gallery, R.drawable.ic_web};
        String[] titles = new String[]{getString(R.string.gallery),
                getString(R.string.camera), getString(R.string.internet)};
        String[] titles2 = new String[]{getString(R.string.gallery),
                getString(R.string.internet)};

        boolean cameraAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (!cameraAvailable) {
            gridDrawables = gridIcons;
        }

        IconGridAdapter adapter = new IconGridAdapter(this,
                cameraAvailable ? titles : titles2,
                gridDrawables,
                screenWidth / 8, screenWidth / 24);

        GridView grid = new GridView(this);
        grid.setNumColumns(gridDrawables.length);
        grid.setAdapter(adapter);

        final AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(getChantTitle(chantIndex));
        String iconPath = prefs.getString("ICON_" + chantIndex, "");

        final String iconPath2 = iconPath;
        boolean noImageSelected = iconPath.equals("");
        if (!noImageSelected) {
            Bitmap icon = BitmapFactory.decodeFile(iconPath, null);
            dlg.setIcon(new BitmapDrawable(getResources(), icon));
        } else {
            dlg.setIcon(iconResIds[chantIndex]);
        }

        dlg.setTitle(getString(R.string.edit_image) + " " + getChantTitle(chantIndex));
        dlg.setView(grid);

        dlg.setNegativeButton(android.R.string.cancel, null);

        if (!noImageSelected) {
            dlg.setNeutralButton(R.string.reset_default, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int arg1) {
                    try {
                        // remove last image
                        OmActivity.this.iconView.setImageResource(iconResIds[chantIndex]);
                        String oldImage = prefs.getString("IMAGE_" + chantIndex, "");

                        OmActivity.this.removePreferences("IMAGE_" + chantIndex,
                                "ICON_" + chantIndex);
                        new File(oldImage).delete();
                        new File(iconPath2).delete();

                    } catch (Exception e) {
                    }
                    loadPhoto();
                    buildChantLists();
                }
            });
        }

        final AlertDialog dialog = dlg.show();
        final int[] shownDrawables = gridDrawables;
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                closeAllPanels();
                int drawable = shownDrawables[position];
                if (drawable == R.drawable.ic_camera) {
                    launchCamera();
                    dismissDialog(dialog);
                } else if (drawable == R.drawable.ic_gallery) {    // get image from gallery
                    launchPhotoPicker();
                    dismissDialog(dialog);
                } else if (drawable == R.drawable.ic_web) {        // web search
                    openWebSearch();
                    dismissDialog(dialog);
                }
            }
        });
    }

    /**
     * Builds the web panel on first use, opens an image search and brings the WebView to the
     * front.
     */
    private void openWebSearch() {
        if (webView == null) {
            setupWebView();    // only on demand
            setupMenu();
        }
        webView.loadUrl("https://www.bing.com/images/search?q=hindu+god");
        showViewsById(R.id.layoutWebView);
        webView.bringToFront();
    }

    /**
     * Replaces any open progress dialog with a new one.
     */
    private void showProgress(String title, String msg) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Turns the hit under the touch into an image download, returning true when one starts. Search
     * result pages are unwrapped through their rurl or u parameter to the original image address;
     * thumbnails on encrypted gstatic hosts, data: URIs and image-type hits load directly. Other
     * URLs go by file extension, and one with no extension returns false.
     */
    private boolean handleImageHitTest(WebView.HitTestResult _imageResult) {
        final WebView.HitTestResult imageResult = _imageResult != null ? _imageResult : webView.getHitTestResult();
        final String imageUrl = imageResult.getExtra();
        if (imageUrl == null) {
            return false;
        }

        if (imageUrl.startsWith("https://www.bing.com/")) {
            String imgSearch = Uri.parse(imageUrl).getQueryParameter("rurl");
            if (imgSearch != null && imgSearch.startsWith("http")) {
                openUrl(imgSearch);
                return true;
            }
        }
        if (imageUrl.startsWith("https://external-content.duckduckgo.com")) {
            String imgSearch = Uri.parse(imageUrl).getQueryParameter("u");
            if (imgSearch != null && imgSearch.startsWith("http")) {
                openUrl(imgSearch);
                return true;
            }
        }

        boolean isHttpsUrl = imageUrl.startsWith("https://encrypted-")
                && imageUrl.contains(".gstatic.com");

        if (isHttpsUrl) {
            openUrl(imageUrl);
            return true;
        } else if (imageUrl.startsWith("data:image/")) {
            openUrl(imageUrl);
            return true;
        }
        if (imageResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            openUrl(imageUrl);
            return true;
        }

        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        if (fileExtension.isEmpty()) {
            return false;
        } else if (!"gif|webp|png|jpg|jpeg".contains(
                fileExtension.toLowerCase(Locale.ROOT))) {
            // unknown extension: the URL is checked in the background
            new Thread(new ImageUrlChecker(this, imageUrl)).start();
            return false;

        }
        openUrl(imageUrl);
        return true;
    }

    /**
     * Back closes the topmost thing in order: the web panel, the list panel, the help, info or
     * report panel, and then pauses playback or shows the exit dialog.
     */
    private void handleBack() {
        if (isViewIdVisible(R.id.layoutWebView)) {
            navigateBack();
        } else if (isVisible(chantView)) {
            // With an unsaved sort change, back saves the sort order. Otherwise it closes the panels.
            if (!sortUnchanged) {
                saveSortOrder();
            } else {
                closeAllPanels();
            }
        } else if (isVisible(helpLayout) || isVisible(infoLayout) || isVisible(reportPanel)) {
            closeAllPanels();
        } else {
            // While playState is 1 or 5 (the chant gap), back pauses playback instead of prompting
            // to exit; in the gap the pending restart is cleared too.
            if (playState == 1 || playState == 5) {
                if (playState == 5)
                    handler.removeCallbacksAndMessages(null);
                pausePlayback();
            } else {
                showExitDialog();
            }
            // Counts every press reaching this branch; from the fifth on, maybeShowInterstitial
            // runs, and it spaces ads by time itself.
            if (++exitPromptCount > 4) {
                maybeShowInterstitial();
            }
        }
    }

    static void putIntPref(String name, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, val);
        editor.commit();
    }

    private void hideWebLayout() {
        hideViews(R.id.layoutWebView);
    }

    private void restart() {
        recreate();
    }

    /**
     * Removes every given key in one commit.
     */
    private void removePreferences(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Replaces the hidden set with the valid ids given, saves it, updates the status line and
     * flags closeList to rebuild; it needs prefs and statusText from onCreate.
     */
    static void hideMantras(ArrayList ids) {
        hiddenChants.clear();
        hiddenChants = filterIndexes(ids);
        String list = TextUtils.join(";", hiddenChants);
        putStringPref("HIDE_MANTRAS", list);
        updateHiddenCount(statusText, false);
        hiddenListChanged = true;
    }

    /**
     * Sample size for decoding near the target. A 4000 by 3000 image for a 1080 by 1080 target
     * gives ratios rounding to 4 and 3, and the smaller, 3, is kept; the decoder then rounds it
     * down to a power of two, here 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int targetWidth, int targetHeight) {
        // Sampling size used to decode bitmap into ram
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > targetHeight || width > targetWidth) {
            final int heightRatio = Math.round((float) height / (float) targetHeight);
            final int widthRatio = Math.round((float) width / (float) targetWidth);
            // Choose the smaller ratio
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return sampleSize;
    }

    /**
     * The refresh spinner follows page load events and is only changed when its state differs.
     */
    private void startRefreshing() {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    private void stopRefreshing() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Makes icon buttons squares of the larger of a tenth of the screen width and 48 dp, padded by
     * the larger of width/96 and 2 dp; text views get half the side as text size. At 1080 px and
     * density 2.75 the side is max(108, 132) = 132 and the padding 11.
     */
    private void sizeViews(View... views) {
        int pad = Math.max(screenWidth / 96, (int) (2 * density));
        int length = Math.max(screenWidth / 10, (int) (48 * density));
        resizeViewsOf(length, length, 0, views);
        for (View view : views) {
            boolean isTextView = view instanceof TextView;
            int width = isTextView ? 0 : length;
            resizeViewWithPad(view, width, length, isTextView ? length / 2 : 0);
            if (!isTextView) {
                view.setPadding(pad, pad, pad, pad);
            }
        }
    }

    /**
     * Copies the picked audio into app storage, saves its path as BGM_ with 1 chant per play as
     * BGMNUM_, and reloads the track. Any failure along the way, a failed copy included, ends in
     * the catch and shows a message.
     */
    private void setAudioTrack(Uri uri) {
        if (player != null) {
            releasePlayers(player);
        }
        try {
            InputStream fIn = getApplicationContext().getContentResolver().openInputStream(uri);
            String ext = getFileExtension(uri);
            File tmpOggFile = saveAudioFile(fIn, chantIndex + "." + ext);

            String uriString = tmpOggFile.getAbsolutePath();
            putStringPref("BGM_" + chantIndex, uriString);
            putIntPref("BGMNUM_" + chantIndex, 1);

            showSnackbar("Audio track set");
            loadAudioTrack();
            bgmDialogShowing = false;
        } catch (Exception e) {
            showSnackbar("Unable to load audio!");
        }
    }

    /**
     * A null bitmap from the crop shows an error; a saved one rebuilds the lists so the new icon
     * shows.
     */
    private void handleLoadedImage(Bitmap bitmap) {
        if (bitmap == null) {
            showSnackbar("Unable to load image!");
            return;
        }
        if (saveImageAndIcon(bitmap)) {    // save image and icon
            buildChantLists();
        }
    }

    /**
     * Creates an empty JPEG file in files/pictures named by the time to the millisecond and
     * returns its FileProvider Uri for TakePicture. Write access is granted to each app that
     * handles the capture intent, as the camera app writes into this file; any error gives null.
     */
    private static Uri createCameraImageUri(Context context) {
        File imageDir = new File(context.getFilesDir(), "pictures");
        imageDir.mkdir();

        String dateFormat = "yyyyMMdd_HHmmss_SSS";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date now = new Date();
        String filename = formatter.format(now);

        File imageFile = new File(imageDir, filename + ".jpg");
        try {
            imageFile.createNewFile();
            imageFile.deleteOnExit();
            Uri fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    imageFile);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            String packageName = context.getPackageName();
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            List<ResolveInfo> rInfos = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo rInfo : rInfos) {
                String pName = rInfo.activityInfo.packageName;
                context.grantUriPermission(pName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return fileUri;
        } catch (Exception e) {
            return null;
        }
    }

    void setDateRange(int dateRangeIndex) {
        if (dateRangeIndex == -1) {
            startDateView.setTag("");
            startDateView.setText("ANY");
            endDateView.setTag("");
            endDateView.setText("ANY");
            return;
        }

        String currentDate = getTimeStamp();
        endDateView.setTag(currentDate);
        endDateView.setText(formatReportDate(currentDate));

        Calendar pastCal = Calendar.getInstance();
        // The index is a count of days. With 7, start is six days ago and end is today.
        // With 1, start and end are both yesterday. With -1, both tags are empty and both labels
        // read ANY. Tags hold the raw date, and the text holds the formatted one.
        pastCal.add(Calendar.DAY_OF_YEAR, -dateRangeIndex);
        // With 0 (Today) nothing is added back, so start and end are both today.
        if (dateRangeIndex > 1) pastCal.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String pastDate = df.format(pastCal.getTime());

        if (dateRangeIndex == 1) {
            endDateView.setTag(pastDate);
            endDateView.setText(formatReportDate(pastDate));
        }

        startDateView.setTag(pastDate);
        startDateView.setText(formatReportDate(pastDate));
    }


    /**
     * Removes the subtitle override of every chant, so isSubtitleHidden falls back to SUBTITLE_ON.
     */
    static void clearMinimizedStates() { // clear minimized state for all mantras
        SharedPreferences.Editor editor = prefs.edit();
        String minimizeId = "MINIMIZE_";
        for (int i = 0; i < audioResIds.length; i++) {
            editor.remove(minimizeId + i);
        }
        editor.commit();
    }

    /**
     * Shows for example (1 mantra hidden) or (3 mantras hidden); with none it shows No mantra
     * hidden, or hides the line when autoHide is set.
     */
    static void updateHiddenCount(TextView view, boolean autoHide) {
        int count = hiddenChants.size();
        view.setVisibility(View.VISIBLE);

        if (count > 0) {
            view.setText("(" + count + " mantra" + (count == 1 ? "" : "s") + " hidden)");
        } else {
            view.setText("No mantra hidden");
            if (autoHide) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no indexes passed, this returns true.
     */
    private boolean allFlagsSet(String flags, int... indexes) {
        for (int index : indexes) {
            if (!isCharFlagSet(flags, index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the bitmap to files/PHOTO as fileName plus .png when it has alpha, or .jpg at quality
     * 95, replacing an older file. Returns the path, or an empty string for null or failure, which
     * the caller checks.
     */
    private String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) return "";

        try {
            File dir = new File(getFilesDir(), "PHOTO");
            dir.mkdir();
            boolean pngImage = bitmap.hasAlpha();
            fileName = fileName + (pngImage ? ".png" : ".jpg");
            File newImage = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(newImage);
            if (pngImage) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            out.flush();
            out.close();
            return newImage.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A path needs at least one character before .png, so a bare .png gives false and a.PNG gives
     * true.
     */
    boolean isPngFile(String path) {
        if (path.length() < 5) {
            return false;
        }
        return path.substring(path.length() - 4).equalsIgnoreCase(".png");
    }

    /**
     * True when the system setting firebase.test.lab reads true; a missing setting gives false.
     */
    boolean isTestLab() {
        return Boolean.valueOf(Settings.System.getString(getContentResolver(), "firebase.test.lab"));
    }

    /**
     * Creates the banner and puts it in its container once, reuses one AdRequest, and loads an ad
     * on each call.
     */
    void loadBannerAd() { // load first time
        if (bannerAd == null) {
            bannerAd = new AdView(this);
            bannerAd.setAdSize(adSize);
            bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

            adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
            adContainer.removeAllViews();
            adContainer.addView(bannerAd);
        }
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(adRequest);
    }

    boolean isViewIdVisible(int resId) {
        return isVisible(findViewById(resId));
    }

    /**
     * Shown when consent blocks ads: Upgrade opens the buy page and finishes, Exit finishes and
     * ends the process, and Allow clears the stored consent and recreates so the form can show
     * again.
     */
    public void showAdsBlockedDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.ads_not_running)
                .setMessage(R.string.this_app_is_ad_supported).setCancelable(false)
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            OmActivity.this.dirty = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(OmActivity.this.getString(R.string.buy_url)));
                            OmActivity.this.startActivity(intent);
                        } catch (Exception e) {
                        }
                        OmActivity.this.finish();
                    }
                }).setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OmActivity.this.finish();
                        System.exit(0);
                    }
                }).setNegativeButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OmActivity.this.resetConsentPrefs();
                    }
                }).show();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Destroys the banner and empties its container. With no banner the first call throws inside
     * the try, the rest is skipped, and nothing is reported.
     */
    void destroyBannerAd() {
        try {
            bannerAd.destroy();
            bannerAd = null;
            adContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    /**
     * Converts dp to pixels at the display density: 16 dp at 2.75 gives 44 px.
     */
    int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets EXIT_MODE so onResume of any later instance ends the process until onCreate clears it,
     * and zeroes every CHANT_COUNT_ while totals stay in TOTAL_. The commit happens before the
     * process ends; then the activity finishes and exits.
     */
    void exitApp() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("EXIT_MODE", true);
        String countName = "CHANT_COUNT_";
        for (int i = 0; i < audioResIds.length; i++) {
            editor.putInt(countName + i, 0);
        }
        editor.commit();
        super.finish();
        finish();
        System.exit(0);
    }

    /**
     * A per-chant MINIMIZE_ setting wins; without one the subtitle is hidden when SUBTITLE_ON is
     * false, and SUBTITLE_ON defaults to true.
     */
    boolean isSubtitleHidden(int pos) {
        MinimizeState state = getSubtitleState(pos);
        boolean defaultState = prefs.getBoolean("SUBTITLE_ON", true);
        return state == MinimizeState.UNSET ? !defaultState :
                state == MinimizeState.MINIMIZED;
    }

    private void showLoadImageError() {
        showMessage(R.string.unable_to_load_image);
    }

	/**
	 * Posts or updates the chant notification with title, count and total and play, previous and
	 * next buttons, unless IS_NOTIFICATION_ON is false; errors are ignored. Tapping its body
	 * brings this activity back on top.
	 */
	void postNotification() {
		try {
			if (!OmActivity.prefs.getBoolean("IS_NOTIFICATION_ON", true))
				return;

			Intent resultIntent = new Intent(this, OmActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
	                0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        
			Intent toggleIntent = new Intent(getApplicationContext(), PlayPauseReceiver.class);
			toggleIntent.setAction(toggleAction);
	        // The three broadcast PendingIntents share request code 0 but carry different actions,
	        // so they stay distinct and do not replace each other.
	        PendingIntent togglePendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
	                0, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        
			Intent prevIntent = new Intent(getApplicationContext(), PlayPauseReceiver.class);
			prevIntent.setAction(prevAction);
	        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
	                0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        
			Intent nextIntent = new Intent(getApplicationContext(), PlayPauseReceiver.class);
			nextIntent.setAction(nextAction);
	        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
	                0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        
	        String txtTitle = getChantTitle(chantIndex);
			String customIconImage = OmActivity.prefs.getString("ICON_"+chantIndex, "");
	        // The small icon must be a resource, so a chant with a custom icon file uses the
	        // launcher icon.
	        int resId = customIconImage.isEmpty() ? iconResIds[chantIndex] : R.drawable.ic_launcher;

	        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
	        contentView.setTextViewText(R.id.txtTitle, txtTitle);
	        int chantCount = chantCounts[chantIndex];
	        // A negative count shows as 0, as in tickRunnable.
	        chantCount = chantCount < 0 ? 0 : chantCount;
	        contentView.setTextViewText(R.id.txtStats, Html.fromHtml(
	        		"<font color='#999999'>chants</font><br>"
	        		+chantCount+" ("+getTotalCount()+")"));
	        contentView.setImageViewResource(R.id.imgIcon, resId);

	        contentView.setImageViewResource(R.id.imgPlay,
	        		playState==PLAYING ? R.drawable.ic_pause : R.drawable.ic_play);
	        contentView.setOnClickPendingIntent(R.id.imgPlay, togglePendingIntent);

	        contentView.setImageViewResource(R.id.imgPrev, R.drawable.ic_prev);
	        contentView.setOnClickPendingIntent(R.id.imgPrev, prevPendingIntent);

	        contentView.setImageViewResource(R.id.imgNext, R.drawable.ic_next);
	        contentView.setOnClickPendingIntent(R.id.imgNext, nextPendingIntent);

	        Notification notification = new NotificationCompat.Builder(this, "meldatia.om")
				.setContentTitle(txtTitle).setSmallIcon(resId).setAutoCancel(true).setCategory("notification")
				.setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(resultPendingIntent)
				.setSound(null).setVibrate(null).setDefaults(0).build();
	        notification.contentView = contentView;
	        
	        notificationManager.notify(PLAY_PAUSE_ID, notification);
		} catch (Exception e) {
		}

	}

    String getStringById(int id){
    	return getResources().getString(id);
    }

	/**
	 * Opens the six-button edit menu for the current chant. Each button's tag is its index, and
	 * the click looks up actionIcons at that index to pick the dialog, then closes the menu.
	 */
	void showEditMenu() {
		bgmDialogShowing = true;
		EditDialog diag = new EditDialog();
		diag.buttonLabels = actionLabels;
		diag.buttonIcons = actionIcons;
		diag.buttonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = (Integer) v.getTag();
				closeAllPanels();
				
				switch (actionIcons[id]) {
				case R.drawable.title:
					showChangeTitleDialog();
					break;
				case R.drawable.image:
					showImageSourceDialog();
					break;
				case R.drawable.music:
					showBgmDialog();
					break;
				case R.drawable.next:
					showAutoNextDialog();
					break;
				case R.drawable.pause:
					showChantGapDialog();
					break;
				case R.drawable.subtitle:
					showChangeWordingsDialog();
					break;
				default:
					break;
				}

				diag.dismiss();
			}
		};
		diag.negativeLabel = "CLOSE";
		diag.negativeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {}
		};
		diag.show2(android.R.drawable.ic_menu_edit, "Edit Mantra", null, null, null, null, null);
	}

	/**
	 * A blank title shows a message and reopens the dialog. SAVE stores TITLE_ for the chant and
	 * DEFAULT removes it; both refresh the action bar and the lists.
	 */
	void showChangeTitleDialog() {
		final String title = getChantTitle(chantIndex);
		final EditDialog diag = new EditDialog();

		diag.show2(R.drawable.title, "Change Title", null, "Title:", title, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = diag.getEditText().getText().toString();
				if(text.trim().equals("")) {
					showSnackbar("Title cannot be blank!");
					showChangeTitleDialog();
				} else {
			    	putStringPref("TITLE_"+chantIndex, text);
					updateActionBar();
					buildChantLists();
				}
				bgmDialogShowing = false;
		}}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	removePreferences("TITLE_"+chantIndex);
				updateActionBar();
				buildChantLists();
				bgmDialogShowing = false;
		}});
	}

	/**
	 * Turns yyyyMMdd into month name, day and year with the day's leading zero dropped: month 03
	 * and day 05 give Mar 5 followed by the year. Empty gives ANY, and month 00 maps to Jan.
	 */
	String formatReportDate(String yyyyMMdd) {
		if(yyyyMMdd.equals(""))
			return "ANY";

		int month = Integer.parseInt(yyyyMMdd.substring(4,6));
		int day = Integer.parseInt(yyyyMMdd.substring(6));
		String year = yyyyMMdd.substring(0,4);
		return (month==0 ? monthNames[0] : monthNames[month-1])+" "+day+", "+year;
	}

	/**
	 * Same flow as the title dialog, for the wordings stored as SUBTITLE_ and shown through
	 * refreshSubtitle.
	 */
	void showChangeWordingsDialog() {
		final String wordings = getSubtitle();
		final EditDialog diag = new EditDialog();
		
		diag.show2(R.drawable.subtitle, "Change Wordings", null,
				"Wordings:", wordings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = diag.getEditText().getText().toString();
				if(text.trim().equals("")) {
					showSnackbar("Wordings cannot be blank!");
					showChangeWordingsDialog();
				} else {
			    	putStringPref("SUBTITLE_"+chantIndex, text);
			    	refreshSubtitle();
				}
				bgmDialogShowing = false;
		}}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	removePreferences("SUBTITLE_"+chantIndex);
		    	refreshSubtitle();
				bgmDialogShowing = false;
		}});
	}

	/**
	 * INTERNAL_LOAD tells the recreated onCreate this is a reload, so it skips the start volume
	 * and the timer notice and keeps elapsedSecs.
	 */
	void reloadChant() {
		putBooleanPref("INTERNAL_LOAD", true);
		restart();
	}

	/**
	 * Saves and pauses playback, then shows the exit dialog. Cancelling, or the cancel icon,
	 * restores the saved state; the logo opens the banner link and finishes, and exit ends the
	 * app. A paused state is stored as STOPPED before leaving.
	 */
	void showExitDialog() {
		resumeState = playState;
		if (playState == PLAYING) imgPlayClicked(null);
		else playState = PAUSED;
		final View dialogView = View.inflate(context, R.layout.exit_dialog, null);
		final ImageView logoView = (ImageView) dialogView.findViewById(R.id.imgExitLogo);
		final View cancelView = dialogView.findViewById(R.id.imgExitCancel);
		final View exitView = dialogView.findViewById(R.id.imgExit);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int minSide = Math.min(dm.widthPixels, dm.heightPixels);
		int width = minSide * 8 / 10;
		// the exit logo keeps a 528:309 aspect ratio
		int height = width * 309 / 528;
		resizeViewBox(logoView, width, height);
		width = minSide / 8;
		resizeViewBox(cancelView, 0, width);
		resizeViewBox(exitView, 0, width);

		if (exitBanner.getBitmap() != null)
			logoView.setImageBitmap(exitBanner.getBitmap());
		else logoView.setImageResource(exitBanner.getImageResId());

		final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (resumeState == PLAYING) imgPlayClicked(null);
						else playState = resumeState;
					}}).create();
		logoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				cancelTimer();
				cancelNotifications();
				if (playState == PAUSED)
					putIntPref("PLAY_STATE", STOPPED);
				openInPlayStore(exitBanner.getLink());
				finish(); }});
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (resumeState == PLAYING) imgPlayClicked(null);
				else playState = resumeState;
				alertDialog.dismiss();
				}});
		exitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				cancelTimer();
				if (playState == PAUSED)
					putIntPref("PLAY_STATE", STOPPED);
				exitApp();
				}});
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				int width = dialogView.getWidth();
				width /= 32;
				// Once shown, the logo fills the dialog width less a thirty-second on each side at
				// the same aspect, and its parent gets that margin as padding.
				int width2 = dialogView.getWidth()-2*width;
				int height2 = width2 * 309 / 528;
				resizeViewBox(logoView, width2, height2);
				((LinearLayout)logoView.getParent()).setPadding(width, width, width, width);
			}});
		alertDialog.show();
	}

	/**
	 * Banner height in pixels, or 0 in Test Lab.
	 */
	public int getAdHeight() {
		if (isTestLab()) return 0;

		return buildAdSize().getHeightInPixels(context);
	}

	/**
	 * Shows the chant's custom image, decoded near screen width, or the built-in image. An
	 * unreadable file requests the image permission, falls back to the built-in image and returns
	 * false.
	 */
	boolean loadPhoto() {
		try {
			int width, height;
			String uriStr = prefs.getString("IMAGE_" + chantIndex,"");

			if (uriStr.equals("")) {
				iconView.setImageResource(imageResIds[chantIndex]);
			} else {
				String name = uriStr;
				width = height = screenWidth;
				Bitmap bm = decodeScaledBitmap(name, width, height);
				if (bm == null) {
					requestImagePermission(GalleryMode.NONE);
					iconView.setImageResource(imageResIds[chantIndex]);
					return false;
				}
				iconView.setImageBitmap(bm); }
		} catch (Exception e) { return false; }

		return true;
	}

	/**
	 * Opens the help panel scrolled to the top.
	 */
	void showHelp() {
		bgmDialogShowing = true;
		showTitledScreen("Meditation Help", MenuScreen.HELP);
		helpLayout.setVisibility(View.VISIBLE);

		View helpView = findViewById(R.id.txtHelp);
		helpView.scrollTo(0, 0);
	}

	/**
	 * Opens the hide list: the adapter gets a copy of the hidden set, item clicks are cleared, and
	 * hiddenListChanged starts false so closeList can tell whether anything was hidden.
	 */
	void showHideList() {
		bgmDialogShowing = true;
		showTitledScreen("Hide Mantras", MenuScreen.HIDE);
		hiddenListChanged = false;

    	ArrayList clist = (ArrayList) hiddenChants.clone();
		HiddenItemsAdapter adapter = new HiddenItemsAdapter(this, hindiWordings ? altChantNames : mantraTitles,
		iconResIds, clist, screenWidth / 24, hindiWordings ? screenWidth / 18 : screenWidth / 24);
    	chantListView.setAdapter(adapter);
    	chantListView.setSelection(chantIndex);
    	chantListView.setOnItemClickListener(null);
    	updateHiddenCount(statusText, false);
    	chantListView.setSelection(chantIndex);
		chantGrid.setVisibility(View.GONE);
    	chantListView.setVisibility(View.VISIBLE);
		chantView.setVisibility(View.VISIBLE);
	}

	/**
	 * A per-chant AUTO_NEXT_ above 0 wins; otherwise the global AUTO_NEXT applies, so 0 for this
	 * chant and 5 globally gives 5.
	 */
	int getAutoNextChants() {
		int chants = getIntPref("AUTO_NEXT_"+chantIndex);
		return chants <= 0 ? getIntPref("AUTO_NEXT") : chants;
	}

	/**
	 * Loads the current chant's track into player, restarting it if the old one was playing. The
	 * bundled track uses the bundled count and length; a user track counts BGMNUM_ chants per
	 * play, with its length per chant taken from the prepared duration. A missing user file falls
	 * back to the bundled track and returns false.
	 */
	boolean loadAudioTrack() {
		try {
			String bgmName = prefs.getString("BGM_"+chantIndex,"");
			int bgmNum = prefs.getInt("BGMNUM_"+chantIndex, 1);
	    	boolean playing = player != null && isPlayingSafe(player);
			releasePlayers(player, bgmPlayer);
			if (bgmName.equals("")) {
		        player = MediaPlayer.create(this, audioResIds[chantIndex]);
			    sessionCounts[chantIndex] = defaultCounts[chantIndex];
				currentDuration = chantDurations[chantIndex];
				player.setOnCompletionListener(completionListener);
		        if (playing) startPlayback();
			} else {
				if (!new File(bgmName).exists()) {
					showSnackbar("Unable to access audio file.");
					requestAudioPermission(GalleryMode.NONE);
					// Meanwhile the bundled track plays, so the player is never left unset.
					player = MediaPlayer.create(this, audioResIds[chantIndex]);
					sessionCounts[chantIndex] = defaultCounts[chantIndex];
					currentDuration = chantDurations[chantIndex];
					player.setOnCompletionListener(completionListener);
					return false; }

		        player = new MediaPlayer();
				player.setDataSource(hostActivity, Uri.parse(bgmName));
				sessionCounts[chantIndex] = bgmNum;
				player.setOnCompletionListener(completionListener);
				currentDuration = chantDurations[chantIndex];
				final boolean startPlayer = playing;
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// the user track may hold several chants; one chant lasts a share of it
						int duration = mp.getDuration() / bgmNum;
						if (duration > 0) currentDuration = duration;
						if (startPlayer) startPlayback();
						}});
				player.prepare(); }
		} catch (Exception e) {
			// The bundled track itself failed: there is nothing to revert to.
			if (prefs.getString("BGM_"+chantIndex, "").equals("")) return false;
			showSnackbar("Unable to load user track. Reverting to original...");
			removePreferences("BGM_"+chantIndex, "BGMNUM_"+chantIndex);
			return loadAudioTrack();
		}

		return true;
	}

	/**
	 * Shows the held interstitial, or starts a load, only once 180000 ms (3 minutes) have passed
	 * since the last ad loaded. With no stored load time the default is now, so the difference is
	 * 0 and nothing happens.
	 */
	public void maybeShowInterstitial() {
		long lastAdLoadTime = prefs.getLong("AD_LOADED_TIME", System.currentTimeMillis());
		if (System.currentTimeMillis() - lastAdLoadTime < 180000) return;
		Log.i("OmDebug", "In showInterstitialAd");
		if (this.interstitialAd != null) {
			this.interstitialAd.show(this);
		} else {
			loadInterstitialAd();
		}
	}

	/**
	 * Puts the saved report choices back, stored as filter|period|chant|start|end|radio with radio
	 * 0 all, 1 current and 2 chosen. Listeners are detached while selecting, so restoring does not
	 * save and rebuild the report again; an unknown chant selects the first entry.
	 */
	void restoreReportSettings() {
		filterSpinner.setOnItemSelectedListener(null);
		periodSpinner.setOnItemSelectedListener(null);
		chantSpinner.setOnItemSelectedListener(null);
		String today = getTimeStamp();
		String str = prefs.getString("REPORT_SETTINGS", "0|0|"+getChantId(0)+"|"+today+"|"+today+"|0");
		String[] params = str.split("\\|");
		filterSpinner.setSelection(Integer.parseInt(params[0]), false);
		int spinIndex = Integer.parseInt(params[1]);
		periodSpinner.setSelection(spinIndex, false);
		if (spinIndex == 6) showViewsById(R.id.dateBox);
		else hideViews(R.id.dateBox);
		try {
			int id = indexInChantOrder(Integer.parseInt(params[2]));
			if (id < chantSpinner.getCount())
				chantSpinner.setSelection(id, false);
			else chantSpinner.setSelection(0, false); }
		catch (Exception e) { chantSpinner.setSelection(0, false); }
		
		startDateView.setTag(params[3]);
		startDateView.setText(formatReportDate(params[3]));
		endDateView.setTag(params[4]);
		endDateView.setText(formatReportDate(params[4]));

		hideViews(R.id.spinChants);
		if (params[5].equals("0"))
			radioAll.setChecked(true);
		else if (params[5].equals("1"))
			currentChantRadio.setChecked(true);
		else { radioButton.setChecked(true);
			showViewsById(R.id.spinChants); }

		filterSpinner.setOnItemSelectedListener(reportListener);
		periodSpinner.setOnItemSelectedListener(periodListener);
		chantSpinner.setOnItemSelectedListener(chantListener);
	}

	/**
	 * Shows the visible chants as a grid or list. Grid columns are 3 under 5 inches, 4 up to 7 and
	 * 5 above, and each cell is three times the width over the columns, so 1080 px and 4 columns
	 * gives 810 with icons a third of that. A pick maps the position through chantOrder2, saves
	 * the chant and play state, clears elapsedSecs when a start delay is set, and reloads.
	 */
	void showChantList() {
		closeMenu(null);
		showTitledScreen("List of Mantras", MenuScreen.LIST);

		if (isGridView()) {
	        chantGrid.setOnTouchListener(null);
			chantGrid.setNumColumns(screenDiagonal < 5 ? 3 :
				screenDiagonal <= 7 ? 4 : 5);

			int size = screenWidth*3/(screenDiagonal < 5 ? 3 :
				screenDiagonal <= 7 ? 4 : 5);
			chantGrid.setAdapter(new ChantGridAdapter(this, chantNames,
					chantIcons, size/3, hindiWordings ? size/18 : size/24, false));
			chantGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view, int index, long id) {
					cancelTimer();
					index = chantOrder2[index];
					// The modulo keeps the index inside the chant arrays.
					chantIndex = index % mantraTitles.length;
					putStringPref("CHANT", ""+chantIndex);
					putIntPref("PLAY_STATE", playState);
					if (startDelaySecs > 0)	putIntPref("ELAPSED_SECS", elapsedSecs = 0);
			    	reloadChant(); }});

			chantGrid.setVisibility(View.VISIBLE);
			chantListView.setVisibility(View.GONE);
		}
		else {
			chantGrid.setVisibility(View.GONE);
	    	chantListView.setVisibility(View.VISIBLE);
	    	chantListView.setAdapter(null);
			
			chantListView.setAdapter(new ChantListAdapter(this, chantNames,
					chantIcons, screenWidth/32,
					hindiWordings ? screenWidth / 18 : screenWidth / 24));
	    	chantListView.setSelection(indexOfCurrentChant());
			chantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view, int index, long id) {
					cancelTimer();
					index = chantOrder2[index];
					chantIndex = index % mantraTitles.length;
					putStringPref("CHANT", ""+chantIndex);
					putIntPref("PLAY_STATE", playState);
					if (startDelaySecs > 0)	putIntPref("ELAPSED_SECS", elapsedSecs = 0);
			    	reloadChant(); }
				});
		}
		
		updateHiddenCount(statusText, true);
		chantView.setVisibility(View.VISIBLE);
	}
	
    /**
     * Mails the last report as HTML. When a mail app resolves, a handler whose package ends in
     * .gm, or failing that whose activity name contains gmail, is targeted directly; otherwise the
     * default handler is used.
     */
    void sendReportEmail() {
    	Intent intent = new Intent(Intent.ACTION_SENDTO);
    	intent.setData(Uri.parse("mailto:")); // only email apps should handle this
    	intent.putExtra(Intent.EXTRA_EMAIL, "");
    	intent.putExtra(Intent.EXTRA_SUBJECT, currentTag);
    	intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<font face='monospace'><small>"+logBuilder.toString()+"</small></font>"));
    	
    	PackageManager pm = getPackageManager();
    	if (intent.resolveActivity(pm) == null) {
    		showSnackbar("No Mail apps found. Install GMail App.");
    		return; }

    	ResolveInfo gmailInfo = null;
    	List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
    	for (ResolveInfo info : resInfos) {
    		if (info.activityInfo.packageName.endsWith(".gm")) {
    			gmailInfo = info;
    			break; }}

    	if (gmailInfo == null)
        	for (ResolveInfo info : resInfos)
        		if (info.activityInfo.name.toLowerCase().contains("gmail")) {
        			gmailInfo = info;
        			break; }

    	if (gmailInfo != null)
    		intent.setClassName(gmailInfo.activityInfo.packageName, gmailInfo.activityInfo.name);

    	try {
    		startActivity(intent); }
    	catch (Exception e) {
    		showSnackbar("Unable to open mail app! Please install GMail app");
    	}
    }

	/**
	 * Stored count of a chant, 0 when none is stored.
	 */
	int getChantCount(int index) {
		return prefs.getInt("CHANT_COUNT_"+index, 0);
	}

	/**
	 * A per-chant CHANT_GAP_ above 0 wins, otherwise the global CHANT_GAP; both are string prefs.
	 */
	int getChantGapMs() {
		int gapMs = getIntPref("CHANT_GAP_"+chantIndex);
		return gapMs <= 0 ? getIntPref("CHANT_GAP") : gapMs;
	}

    /**
     * Opens the link in the com.android.vending store app; failures, such as that app missing, are
     * ignored.
     */
    public void openInPlayStore(String url) {
        try {
            String googlePlayAPI = "com.android.vending";
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            goToMarket.setPackage(googlePlayAPI);
            startActivity(goToMarket);
        }
        catch (Exception anfe) {}
    }

    /**
     * Chant index at a visible position; an out-of-range position throws.
     */
    int getChantId(int index) {
        return chantOrder2[index];
    }

    /**
     * Pads to two digits: 7 gives 07 and 12 gives 12.
     */
    String formatTwoDigits(int seconds) {
        return (seconds>9?"":"0") + seconds;
    }

    /**
     * Visible position of the current chant, or 0 when it is hidden.
     */
    int indexOfCurrentChant() {
        for(int i = 0;i < chantOrder2.length;i++) {
            if(chantOrder2[i] == chantIndex) return i;
        }
        return 0;
    }

    /**
     * Rings once when a bell setting is active; errors are ignored.
     */
    void playSelectedBell() {
        try {
            if(bellEnabled&&bellPlayer!=null) bellPlayer.start();
        } catch (Exception e) {}
    }

    /**
     * Builds the report for the saved filter into logBuilder and shows it. Chant -1 means all
     * chants, and an empty date tag reads as 0, which the PERIOD line treats as no bound. Each of
     * the eight report types takes rows from the StatsReport built here, labels them, and appends
     * an average line and a chart, or a no-data line.
     */
    void buildReport() {
        bgmDialogShowing = true;
        showTitledScreen("Meditation Reports", MenuScreen.REPORTS);

        if(filterSpinner==null) initReportViews();

        restoreReportSettings();
        logBuilder = new StringBuilder();
        int chantSpinnerIndex = chantSpinner.getSelectedItemPosition();
        if(chantSpinnerIndex==-1) chantSpinnerIndex = 0;

        int chantId;
        if(radioAll.isChecked()) chantId = -1;
        else if(currentChantRadio.isChecked()) chantId = chantIndex;
        else chantId = chantOrder2[chantSpinnerIndex];

        String startDateText = startDateView.getTag().toString();
        int startDate = startDateText.equals("")?0: Integer.parseInt(startDateText);
        String endDateText = endDateView.getTag().toString();
        int endDate = endDateText.equals("")?0: Integer.parseInt(endDateText);

        String appTitle = getStringById(R.string.app_name) + " Meditation Report";
        String now = currentDateTime();
        currentTag = appTitle + " " + now;

        logBuilder.append("<b>" + appTitle + "</b><br>");
        logBuilder.append("Generated on " + now + "<br><br>");

        // filter info
        if(startDate!=0&&endDate==0) logBuilder.append("<b>PERIOD: </b>After " + formatReportDate(""+startDate) + "<br>");
        else if(startDate==0&&endDate!=0) logBuilder.append("<b>PERIOD: </b>Before " + formatReportDate(""+endDate) + "<br>");
        else if(startDate!=0&&endDate!=0) {
            if(startDate==endDate) logBuilder.append("<b>PERIOD: </b>" + formatReportDate(startDate + "") + "<br>");
            else logBuilder.append("<b>PERIOD: </b>" + formatReportDate(startDate + "") + " - " + formatReportDate(endDate + "") + "<br>");
        }

        if(radioButton.isChecked()) logBuilder.append("<b>CHANTS: </b>" + getChantTitle(chantId) + "<br><br>");
        else logBuilder.append("<b>CHANTS: </b>" + (chantId==-1?"All Chants":getChantTitle(chantIndex)) + "<br><br>");

        // get stats from filtered entries
        StatsReport chantReport = new StatsReport(prefs, chantOrder2);
        ArrayList<String> entries = chantReport.filterEntries(chantId, startDate, endDate);

        if(entries.isEmpty()) logBuilder.append("No data matching filter condition");
        else {
            ArrayList<StatRow> rows;
            int filterSelection = filterSpinner.getSelectedItemPosition();

            if(filterSelection==0) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));
                rows = chantReport.sumByChant(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        // Labels use mantraTitles, not custom titles. A label over 30 characters
                        // is cut: with the 6-character suffix (108) the title keeps 32 - 6 - 4 =
                        // 22 characters, then .. and the suffix, 30 in all.
                        String title = mantraTitles[row.key];
                        String suffix = " (" + row.count + ")";
                        if(title.length() + suffix.length() <= 30) row.label = title + suffix;
                        else {
                            int maxTitleLength = 32 - suffix.length() - 4;
                            row.label = title.substring(0, maxTitleLength)  + ".." + suffix;
                        }
                    }
                    logBuilder.append(formatAverage("Average chants per mantra", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 0, 0, 32));
                }
            } else if(filterSelection==1) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));
                rows = chantReport.durationByChant(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        String title = mantraTitles[row.key];
                        String suffix = " (" + StatsReport.formatDuration(row.count) + ")";
                        if(title.length() + suffix.length() <= 30) row.label = title + suffix;
                        else {
                            int maxTitleLength = 32 - suffix.length() - 4;
                            row.label = title.substring(0, maxTitleLength)  + ".." + suffix;
                        }
                    }
                    logBuilder.append(formatAverage("Average time per mantra", rows, true));
                    logBuilder.append(chantReport.barChart(rows, 0, 0, 32));
                }
            } else if(filterSelection==2) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));
                rows = chantReport.sumByDate(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        try {
                            // Day keys are yyyyMMdd, parsed back and shown as month and day; a
                            // parse failure leaves the label unset.
                            Date d = dateFormat.parse("" + row.key);
                            row.label = dayFormat.format(d);
                        } catch (Exception ex) {}
                        row.countText = row.count + "";
                    }
                    logBuilder.append(formatAverage("Average chants per day", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 6, 6, 32));
                }
            } else if(filterSelection==3) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));
                rows = chantReport.durationByDate(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {

                    ArrayList<StatRow> rowsSubset = new ArrayList<StatRow>();
                    for(StatRow row : rows) {
                        try {
                            Date d = dateFormat.parse("" + row.key);
                            row.label = dayFormat.format(d);
                        } catch (Exception ex) {}
                        row.countText = StatsReport.formatDuration(row.count);
                    }
                    logBuilder.append(formatAverage("Average time per day", rows, true));
                    logBuilder.append(chantReport.barChart(rows, 6, 8, 32));
                }
            } else if(filterSelection==4) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));
                rows = chantReport.sumByMonth(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        try {
                            // Month keys are yyyyMM; 01 is appended so the day format can parse
                            // them.
                            Date d = dateFormat.parse(row.key + "01");
                            row.label = monthFormat.format(d).replace(" ", "'");
                        } catch (Exception ex) {}
                        row.countText = row.count + "";
                    }
                    logBuilder.append(formatAverage("Average chants per month", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 6, 6, 32));
                }
            } else if(filterSelection==5) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));
                rows = chantReport.durationByMonth(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        try {
                            Date d = dateFormat.parse(row.key + "01");
                            row.label = monthFormat.format(d).replace(" ", "'");
                        } catch (Exception ex) {}
                        row.countText = StatsReport.formatDuration(row.count);
                    }
                    logBuilder.append(formatAverage("Average time per month", rows, true));
                    logBuilder.append(chantReport.barChart(rows, 6, 8, 32));
                }
            } else if(filterSelection==6) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));
                rows = chantReport.activeDaysByMonth(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    Calendar calendar = Calendar.getInstance();
                    for(StatRow row : rows) {
                        try {
                            Date d = dateFormat.parse(row.key + "01");
                            row.label = monthFormat.format(d).replace(" ", "'");
                            calendar.setTime(d);
                            int numDays = calendar.getActualMaximum(Calendar.DATE);
                            // Active days as a share of the month's real length, computed in long.
                            // For example, 15 of 30 days gives "15(50%)", and 10 of 31 truncates
                            // to 32%. A parse failure leaves countText unset.
                            row.countText = row.count + "(" + (row.count*100L)/numDays + "%)";
                        } catch (Exception ex) {}
                    }
                    logBuilder.append(formatAverage("Average active days per month", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 6, 8, 32));
                }
            } else if(filterSelection==7) {
                logBuilder.append(formatHeading(reportTypes[filterSelection]));

                HashMap<Integer, ArrayList<Integer>> rowsMap = chantReport.daysByMonth(entries);
                if(rowsMap.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(int key : rowsMap.keySet()) {
                        String sKey = key + "";
                        // Keys are yyyyMM numbers, so the text after the first four characters is
                        // the month.
                        int m = Integer.parseInt(sKey.substring(4));
                        logBuilder.append("<b>" + monthNames[m - 1] + " " + sKey.substring(0, 4) + "</b><br>");
                        logBuilder.append(chantReport.monthCalendar(sKey, rowsMap.get(key)));
                    }
                }
            }
        }
        reportText.setText(Html.fromHtml(logBuilder.toString()));
        reportPanel.setVisibility(View.VISIBLE);
        reportText.scrollTo(0, 0);
    }

    /**
     * A non-blank TITLE_ pref wins; otherwise the alternate or English title for the index.
     */
    String getChantTitle(int chantId) {
        String customTitle = prefs.getString("TITLE_" + chantId, "");
        if(!customTitle.trim().equals("")) return customTitle;
        return hindiWordings?altChantNames[chantId]:mantraTitles[chantId];
    }

    /**
     * Plays the bell (repeated REPEAT_BELL_COUNT times when repeating is on)
     * and, if requested, continues once the bell has finished.
     */
    void playBell(final boolean thenContinue) {
        if(repeatBell) {
            if(bellPlayer != null) {
                try {
                    // An empty, zero or non-numeric REPEAT_BELL_COUNT falls back to 7 rings. A
                    // count of 1 that need not continue plays once without a completion listener.
                    if((bellRepeatCount = getIntPref("REPEAT_BELL_COUNT")) == 0) bellRepeatCount = 7;
                    if(bellRepeatCount == 1 && !thenContinue) {
                        bellPlayer.setOnCompletionListener(null);
                        bellPlayer.start();
                        return;
                    }
                    bellCount = 0;
                    // When the first bell has already rung it is counted, so a count of 7 gives 6
                    // more plays from here. One still sounding is counted by its own completion.
                    if(bellRang && !bellPlayer.isPlaying()) bellCount = 1;
                    bellPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // Counts each finished ring and restarts until the count reaches
                            // bellRepeatCount, so starting from 0 with 7 it rings 7 times; after
                            // the last, finishWithMessage runs when asked to continue.
                            if(++bellCount < bellRepeatCount) bellPlayer.start();
                            else if(thenContinue) finishWithMessage();
                        }
                    });
                    bellPlayer.start();
                } catch (Exception ex) {
                    if(thenContinue) finishWithMessage();
                }
            } else if(thenContinue) finishWithMessage();
        } else {
            // Chime mode plays once, and the completion listener is attached only when playback
            // should continue; a plain chime clears the one an earlier chime left.
            MediaPlayer player = endPlayer;
            if(player != null) {
                try {
                    if(thenContinue) {
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                finishWithMessage();
                            }
                        });
                    } else player.setOnCompletionListener(null);
                    endPlayer.start();
                } catch (Exception ex) {
                    if(thenContinue) finishWithMessage();
                }
            } else if(thenContinue) finishWithMessage();
        }
    }

    /**
     * Edits the per-chant auto-next count as up to 4 digits, showing the chant length and rate:
     * 6325 ms gives 60000 / 6325 = 9.49 chants a minute. SAVE stores the text and DEFAULT stores
     * an empty string, so getAutoNextChants falls back to the global value.
     */
    void showAutoNextDialog() {
        String autoNext = prefs.getString("AUTO_NEXT_" + chantIndex, "");

        final EditDialog dialog = new EditDialog();
        DecimalFormat df = new DecimalFormat("#.##");
        double numChantsPerMin = (double)60000/getDuration();
        Spanned message = Html.fromHtml("NOTE: <i>This setting overrides the AUTO NEXT MANTRA set in Settings.</i><br>"
                + "<br>Mantra Duration:<br>" + getDuration() + "ms (" + df.format(numChantsPerMin) + " chants/min)");
        dialog.show2(R.drawable.next, "Set Auto Next", message, "Auto Next Chant Count:", autoNext,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        String autoNext = dialog.getEditText().getText().toString();
                        putStringPref("AUTO_NEXT_" + chantIndex, autoNext);
                        autoNextChants = getAutoNextChants();
                        bgmDialogShowing = false;
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        putStringPref("AUTO_NEXT_" + chantIndex, "");
                        autoNextChants = getAutoNextChants();
                        bgmDialogShowing = false;
                    }
                });

        TextView editText = dialog.getEditText();

        editText.setInputType(InputType.TYPE_CLASS_NUMBER); //input numbers only
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(4)
        });
    }

    /**
     * Rebuilds the visible arrays from chantOrder, skipping hidden ids. The size is all chants
     * minus the hidden count, so hiddenChants must hold distinct valid ids or the arrays would not
     * match the loop.
     */
    void buildChantLists() {
        int count = mantraTitles.length - hiddenChants.size();
        chantNames = new String[count];
        chantIcons = new String[count];
        chantOrder2 = new int[count];
        int index = 0;
        for(int i = 0; i < chantOrder.size(); i++) {
            int chantId = Integer.parseInt((String) chantOrder.get(i));
            if(!hiddenChants.contains("" + chantId)) {
                chantNames[index] = getChantTitle(chantId);
                String icon = prefs.getString("ICON_" + chantId, "");
                // default icon is the built-in drawable id
                if(icon.equals("")) icon = "#" + iconResIds[chantId];
                chantIcons[index] = icon;
                chantOrder2[index] = chantId;
                index++;
            }
        }
    }

    /**
     * Edits the per-chant gap in ms, up to 5 digits (99999); an empty value falls back to the
     * global CHANT_GAP.
     */
    void showChantGapDialog() {
        String chantGapText = prefs.getString("CHANT_GAP_" + chantIndex, "");

        final EditDialog dialog = new EditDialog();
        dialog.show2(R.drawable.pause, "Set Chant Gap",
                Html.fromHtml("NOTE: <i>This setting overrides the PAUSE BETWEEN CHANTS set in Settings.</i>"),
                "Chant Gap (in millisecs):", chantGapText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        String gap = dialog.getEditText().getText().toString();
                        putStringPref("CHANT_GAP_" + chantIndex, gap);
                        chantGapMs = getChantGapMs();
                        bgmDialogShowing = false;
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        putStringPref("CHANT_GAP_" + chantIndex, "");
                        chantGapMs = getChantGapMs();
                        bgmDialogShowing = false;
                    }
                });

        dialog.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER); //input numbers only
        dialog.getEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(5)
        });
    }

    int findChantIndex(String title) {
        // The built-in, alternate and custom titles are matched. -1 means no match.
        for(int i = 0; i < iconResIds.length; i++) {
            if(title.equals(mantraTitles[i]) || title.equals(altChantNames[i]) || title.equals(getChantTitle(i))) return i;
        }
        return -1;
    }

    /**
     * Opens settings with request code 100; onActivityResult reloads when they return RESULT_OK.
     */
    void openPreferences() {
        Intent settingsActivity = new Intent(getApplicationContext(), PreferencesActivity.class);
        startActivityForResult(settingsActivity, 100);
    }

    /**
     * Reads an int stored as a string, as the settings store them; a missing key gives "0", and
     * empty or non-numeric text gives 0. Keys written with putIntPref must be read with getInt
     * instead, as reading an int value with getString throws.
     */
    int getIntPref(String key) {
        String value = prefs.getString(key, "0");
        if(value.equals("")) return 0;
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Opens sort mode on copies of the visible names and icons; dragging one icon onto another
     * swaps them in the adapter and marks the order changed.
     */
    void showSortMode() {
        bgmDialogShowing = true;
        showTitledScreen("Sort Mantras", MenuScreen.SORT);
        sortUnchanged = true;
        chantGrid.setNumColumns(7);
        // Seven columns, each a seventh of the screen wide. For example, 1080 px gives 154 px
        // cells.
        // Only the visible chants are sorted, on copies; a save puts the hidden ones at the end.
        chantGrid.setAdapter(new SortableGridAdapter(this, chantNames.clone(), chantIcons.clone(), screenWidth / 7));
        chantGrid.setOnItemClickListener(null);
        statusText.setText("Drag an icon over another to sort");
        statusText.setVisibility(View.VISIBLE);
        chantGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On touch down over an icon, drop listeners go on the visible children and a drag
                // starts with the touched child as its local state; returning false leaves the
                // grid's own handling in place.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    GridView grid = (GridView) view;
                    int position = grid.pointToPosition((int) event.getX(), (int) event.getY());
                    if(position > -1) {
                        int childCount = grid.getChildCount();
                        for(int i = 0; i < childCount; i++) {
                            grid.getChildAt(i).setOnDragListener(new View.OnDragListener() {
                                @Override
                                public boolean onDrag(View target, DragEvent dragEvent) {
                                    try {
                                        switch(dragEvent.getAction()) {
                                            case DragEvent.ACTION_DRAG_STARTED:
                                                break;
                                            case DragEvent.ACTION_DRAG_LOCATION:
                                            case DragEvent.ACTION_DRAG_ENTERED:
                                            case DragEvent.ACTION_DRAG_EXITED:
                                                return true;
                                            case DragEvent.ACTION_DROP: {
                                                // Dropping an icon on itself changes nothing.
                                                if(dragEvent.getLocalState() == target) return false;
                                                View dragged = (View) dragEvent.getLocalState();
                                                ((SortableGridAdapter) chantGrid.getAdapter()).swap(target, dragged);
                                                sortUnchanged = false;
                                                return true;
                                            }
                                            case DragEvent.ACTION_DRAG_ENDED:
                                                statusText.setText("Drag an icon over another to sort");
                                                return true;
                                            default:
                                                return false;
                                        }
                                    } catch (Exception ex) {
                                        return false;
                                    }
                                    // drag started: show the title of the dragged icon
                                    try {
                                        String title = ((View) dragEvent.getLocalState()).getTag().toString();
                                        statusText.setText(title);
                                    } catch (Exception ex) {}
                                    return true;
                                }
                            });
                        }
                        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
                        child.startDrag(null, new View.DragShadowBuilder(child), child, 0);
                    }
                }
                return false;
            }
        });
        chantGrid.setVisibility(View.VISIBLE);
        chantListView.setVisibility(View.GONE);
        chantView.setVisibility(View.VISIBLE);
    }

    /**
     * Length of one chant in ms: the prepared user-track share when set, else the bundled length.
     */
    int getDuration() {
        if(currentDuration > 0) return currentDuration;
        return chantDurations[chantIndex];
    }

    void setViewsVisible(View parent, int... ids) {
        for(int id : ids) {
            parent.findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens an information page for the current chant in a browser, passing the chant index, the
     * button's tag and whether Hindi wordings are on. One browser package is tried first, then any
     * app that handles the link.
     */
    public void btnTranslateClicked(View view) {
        String url = "http://omapp.example/ominfo/?id=" + chantIndex + "&tr=" + view.getTag().toString()
                + "&sh=" + (hindiWordings ? "y" : "n");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setPackage("com.android.chrome");
            startActivity(intent);
        } catch (Exception ex) {
            // fall back to any browser
            try {
                intent.setPackage(null);
                startActivity(intent);
            } catch (Exception ex2) {
                showSnackbar("Unable to connect to Internet");
            }
        }
    }

    /**
     * Minutes, then zero-padded seconds, then minsSuffix: 125 gives 2.05 and 9 gives 0.09;
     * negatives count as 0.
     */
    String formatMinutes(int seconds) {
        if(seconds < 0) seconds = 0;
        int secs = seconds % 60;
        int mins = seconds / 60;
        return "" + mins + "." + (secs < 10 ? "0" : "") + secs + minsSuffix;
    }

    /**
     * Re-reads everything tied to chantIndex after it changes: pending gap callbacks and the Timer
     * are cancelled, gap and auto-next settings, views, bells, fixed count and track are reloaded,
     * the player starts when playState is 1, and a new Timer begins. Callers moving to another
     * chant pause first and call startPlayback afterwards.
     */
    void resumePlayback() {
        hiddenListChanged = false;
        try {
            if(handler != null) handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {}
        cancelTimer();
        chantGapMs = getChantGapMs();
        autoNextChants = getAutoNextChants();
        updateChantViews();
        loadBellSounds();
        updateControls();
        loadAudioTrack();
        ImageView imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgPlay.clearAnimation();
        if(playState == 1) {
            // Starting inside the start delay skips what is left of it.
            if(elapsedSecs < startDelaySecs) {
                elapsedSecs = startDelaySecs;
                putIntPref("ELAPSED_SECS", startDelaySecs);
            }
            imgPlay.setImageResource(R.drawable.pause);
            player.start();
        } else {
            imgPlay.setImageResource(R.drawable.play);
            // No tick writes the line while paused, so it shows this mantra's figures here.
            timeText.setText(formatMinutes(elapsedSecs) + "\nChant  #" + chantCounts[chantIndex] + " (" + getTotalCount() + " total)");
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TickTask(), 0L, 1000L);
    }

    void showViewsById(int... ids) {
        for(int id : ids) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    public void closeHelp(View view) {
        helpLayout.setVisibility(View.GONE);
    }

    public void closeInfo(View view) {
        bgmDialogShowing = false;
        infoLayout.setVisibility(View.GONE);
    }

    /**
     * With an unsaved sort, closing reloads the activity, which drops the dragged order, since
     * only saveSortOrder writes SORTED_LIST.
     */
    public void closeList(View view) {
        if(!sortUnchanged) {
            reloadChant();
            return;
        }
        chantView.setVisibility(View.GONE);
        if(hiddenListChanged) {
            hiddenListChanged = false;
            refreshChantList();
        }
    }
    /**
     * Flag at a 1-based position: flags 1011 with index 3 reads the third character, 1, so true. A
     * string shorter than index gives false; index must be at least 1.
     */
    public boolean isCharFlagSet (String flags, int index){
        boolean flagSet = false;
        if (flags.length() >= index){
            if (flags.charAt(index - 1) == '1') flagSet = true;
        }
        return flagSet;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Only the settings screen, request 100, returning RESULT_OK reloads with the current play
     * state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100){
            putIntPref("PLAY_STATE", playState);
            cancelTimer();
            reloadChant();
        }
    }

    public void closeMenu(View view) {
        bgmDialogShowing = false;
    }

    public void closeReport(View view){
        reportPanel.setVisibility(View.GONE);
    }

    /**
     * Current date and time in the default locale format, for the report header.
     */
    String currentDateTime() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    private boolean startRetried;

    void startPlayback(){
        try {
            player.start();
            playState = 1;
            putIntPref("PLAY_STATE", 1);
            playButton.setImageResource(R.drawable.pause);
        } catch (Exception e){
            // Reload the track and try again
            loadAudioTrack();
            playState = 0; putIntPref("PLAY_STATE", 0);
            playButton.setImageResource(R.drawable.play);
            // Retries once by calling itself after the track is reloaded.
            if (!startRetried) {
                startRetried = true;
                startPlayback();
                startRetried = false;
            }
        }
        // The notification is refreshed whatever the outcome.
        postNotification();
    }

    /**
     * Date picker for a report bound. SET stores yyyyMMdd as the tag, adding 1 to the picker's
     * 0-based month, with a display label; BLANK stores an empty tag shown as ANY. Both save and
     * rebuild the report.
     */
    public void dateClicked (View view){
        final boolean isStartDate = view.getId() == R.id.txtStartDate;
        final TextView dateView = (TextView) view;
        final DatePicker datePicker = new DatePicker(this);
        AlertDialog.Builder dateDialog = new AlertDialog.Builder(this).setTitle(isStartDate ? "Select Start Date" : "Select End Date")
                .setIcon(R.drawable.report).setView(datePicker)
                .setPositiveButton("SET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        datePicker.clearFocus();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        dateView.setTag(year + formatTwoDigits(month + 1) + formatTwoDigits(day));
                        dateView.setText(monthNames[month] + " " + day + "," + year);
                        saveReportSettings();
                        buildReport();
                    }})
                .setNeutralButton("BLANK", new DialogInterface.OnClickListener() { // implicitly dismisses popup
                    public void onClick(DialogInterface dialog, int id) {
                        dateView.setTag("");
                        dateView.setText("ANY");
                        saveReportSettings();
                        buildReport();
                    } })
                .setNegativeButton("CLOSE", null);
        dateDialog.show();
    }

    /**
     * Position of a chant index in the visible order, or 0 when it is hidden or unknown.
     */
    int indexInChantOrder(int chantNo){
        int index = 0;
        for (int i = 0; i < chantOrder2.length; i++) {
            if (chantOrder2[i] == chantNo) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Requests a consent update and, once done, shows the form if needed. Meanwhile canRequestAds
     * reflects what was stored before, so a user who already consented starts ads at once;
     * otherwise the banner is removed.
     */
    public void setupConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Requesting for consent information
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            showConsentFormIfRequired();
        }, formError -> noOpResult(formError));

        if (consentInformation.canRequestAds())
            initAds();
        else destroyBannerAd();
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes with a sample size
     * near width by height. PNG files decode with alpha, others as RGB_565 at half the memory;
     * failure returns null.
     */
    Bitmap decodeScaledBitmap(String pathName, int width, int height) {
        Bitmap scaledBmp = null;
        try {
            // First pass reads only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            options.inJustDecodeBounds = false; // IMPORTANT
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inPurgeable = true;

            if (isPngFile(pathName)) {
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            scaledBmp = BitmapFactory.decodeFile(pathName, options);
        } catch (Exception e) {
            scaledBmp = null;
        }
        return scaledBmp;
    }

    /**
     * Removes every IABTCF_ key from the default prefs, where the consent data is kept, then
     * recreates the activity so consent is asked again.
     */
    public void resetConsentPrefs (){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> editorMap = prefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : editorMap.entrySet()) {
            String name = entry.getKey();
            if (name.startsWith("IABTCF_")) editor.remove(name);
        }
        editor.commit();
        recreate();
    }

    /**
     * Pauses and marks state 2; if the player fails, the track is reloaded and the state becomes
     * 0.
     */
    void pausePlayback(){
        try {
            player.pause();
            playState = 2;
            putIntPref("PLAY_STATE", 2);
            playButton.setImageResource(R.drawable.play);
        } catch (Exception e) {
            loadAudioTrack();
            playState = 0;
            putIntPref("PLAY_STATE", 0);
            playButton.setImageResource(R.drawable.play);
        }
        postNotification();
    }

    /**
     * Icon for every chant in sort order, hidden ones included: a saved path, or # and the
     * drawable id.
     */
    String[] getIconNames() {
        String[] iconNames = new String[chantOrder.size()];
        for (int i = 0; i < chantOrder.size(); i++) {
            int chantIndex = Integer.parseInt((String)chantOrder.get(i));
            String pngName = prefs.getString("ICON_" + chantIndex, "");
            if (pngName.equals("")) pngName = "#" + iconResIds[chantIndex];
            iconNames[i] = pngName;
        }
        return iconNames;
    }

    /**
     * Sets TOTAL_ for the current chant to a number of up to 6 digits; an empty field gives 0, as
     * does MAKE ZERO. The field's padding and width are set after show, once it has layout params.
     */
    void showResetTotalDialog() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(6) });
        input.setText("" + getTotalCount());

        AlertDialog.Builder builder  =  new AlertDialog.Builder (this)
                .setIcon(R.drawable.alert)
                .setTitle("Reset Total Chant Count")
                .setMessage(Html.fromHtml("Enter the value to reset the total chant counter for <i>" + mantraTitles[chantIndex] +"</i> to:"))
                .setView(input)
                .setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String targetCount = input.getText().toString().trim();
                        int newValue = !targetCount.equals("") ? Integer.parseInt(targetCount) : 0;
                        putIntPref("TOTAL_" + chantIndex, newValue);
                    }
                })
                .setNeutralButton("MAKE ZERO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        putIntPref("TOTAL_" + chantIndex, 0);
                    }
                })
                .setNegativeButton("CANCEL", null);

        builder.show();

        int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int dp8 = dp16/2;
        input.setPadding(dp8, dp8, dp8, dp8);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) input.getLayoutParams();
        params.width = screenWidth / 4; // quarter of screen width
        params.leftMargin = dp16;
    }

    /**
     * Titles of every chant in sort order, hidden ones included.
     */
    String[] getChantTitles() {
        String[] iconNames = new String[chantOrder.size()];
        for (int i = 0; i < chantOrder.size(); i++) {
            int chantIndex = Integer.parseInt((String)chantOrder.get(i));
            iconNames[i] = getChantTitle (chantIndex);
        }
        return iconNames;
    }

    void cancelTimer() { // Cancel timers not needed but still started
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A non-blank SUBTITLE_ wins; otherwise the alternate wordings with <br> turned into newlines,
     * or the English wordings.
     */
    String getSubtitle(){
        String subtitle = prefs.getString("SUBTITLE_" + chantIndex, "");
        if (subtitle.trim().equals("")) subtitle = hindiWordings ? mantraDescriptionsHi[chantIndex].replace("<br>", "\n") : categoryNames[chantIndex];
        return subtitle;
    }

    /**
     * Same as resizeViewsById for one view, with the id first.
     */
    void resizeViewById(int id, int newWidth, int newHeight, int textSize) {
        resizeViewsById(newWidth, newHeight, textSize, id);
    }

    /**
     * Opens the info panel for the current chant. The alternate wordings go above the info HTML
     * when HINDI_WORDINGS is on, and the icon is always the built-in one.
     */
    public void imgInfoClicked(View view) {
        bgmDialogShowing = true;
        showTitledScreen("Mantra Information", MenuScreen.INFO);
        actionBar.setSubtitle(getChantTitle(chantIndex));
        String infoText4Display = infoTexts[chantIndex];
        if (prefs.getBoolean("HINDI_WORDINGS", false))
            infoText4Display = colorOpenTag + mantraDescriptionsHi[chantIndex] + colorCloseBreakTag + infoText4Display;
        infoText.setText(Html.fromHtml(infoText4Display));
        ImageView infoIcon = (ImageView) findViewById(R.id.imgInfoIcon);
        infoIcon.setImageResource(iconResIds[chantIndex]);
        infoLayout.setVisibility(View.VISIBLE);
        infoText.scrollTo(0, 0); // reset scroll position to top
    }

    /**
     * Moves to the next visible chant, wrapping from the last to the first. pausePlayback leaves
     * state 2, so resumePlayback does not start the player; startPlayback then restarts it only
     * when it had been playing.
     */
    public void imgNextClicked(View view) {
        boolean isPlaying = (playState == 1);
        cancelTimer();
        pausePlayback();
        int currentIndex = indexOfCurrentChant();
        chantIndex = chantOrder2[(currentIndex + 1) % chantNames.length];
        putStringPref("CHANT", "" + chantIndex);
        resumePlayback();
        if (isPlaying) {
            startPlayback();
        }
    }

    /**
     * Toggles playback: while playing or in the gap it pauses, dropping a pending gap restart, and
     * may show an interstitial; otherwise it starts, skipping what remains of a start delay.
     */
    public void imgPlayClicked(View view) {
        try {
            ImageView img = (ImageView) findViewById(R.id.imgPlay);
            img.clearAnimation();
            if (playState == 1 || playState == 5) {
                if (playState == 5)
                    handler.removeCallbacksAndMessages(null);
                pausePlayback();
                maybeShowInterstitial();
            } else {
                if (elapsedSecs < startDelaySecs) {
                    elapsedSecs = startDelaySecs;
                    putIntPref("ELAPSED_SECS", elapsedSecs);
                }
                startPlayback();
            }
            putIntPref("PLAY_STATE", playState);
        } catch (Exception e) {

        }
    }

    /**
     * Moves to the previous visible chant; adding the length before the modulo keeps it
     * non-negative, so position 0 of 5 gives (0 + 5 - 1) % 5 = 4.
     */
    public void imgPrevClicked(View view) {
        boolean isPlaying = (playState == 1);
        cancelTimer();
        pausePlayback();
        int currentIndex = indexOfCurrentChant();
        chantIndex = chantOrder2[(currentIndex + chantNames.length - 1) % chantNames.length];
        putStringPref("CHANT", "" + chantIndex);
        resumePlayback();
        if (isPlaying) startPlayback();
    }

    /**
     * Shows the time settings and offers a reset: the positive button clears both elapsed time and
     * this chant's count, the neutral one only the count, and both restart the Timer through
     * resumePlayback.
     */
    public void imgRefreshClicked(View view) {
        AlertDialog.Builder notify2 = new AlertDialog.Builder (this);
        notify2.setIcon(R.drawable.refresh);
        notify2.setTitle(getStringById(R.string.time_title));
        notify2.setCancelable(true);
        notify2.setMessage(Html.fromHtml("<b>Current Time Settings</b><br>"
                + (startDelaySecs == 0 ? "No start delay" : "Start after " + formatMinutes(startDelaySecs)) +"<br>"
                + (exitMinutes == 0 ? "No auto exit time set" : "Auto exit after " + exitMinutes + minsSuffix) +"<br>"
                + (bellMinutes == 0 ? "Bell timer inactive" : "Ring bell every " + bellMinutes + minsSuffix) +"<br>"
                + (bellInterval == 0 ? "Chant bell inactive" : "Ring bell every " + bellInterval + " chants") +"<br>"
                + (fixedChantCount == 0 ? "No stop chant count set" : "Stop after " + fixedChantCount + " chants") +"<br>"
                + (chantGapMs == 0 ? "No chant gap set" : "Pause " + chantGapMs + " msecs after chant") +"<br><br>"
                +  getStringById(R.string.time_message)));
        notify2.setPositiveButton(getStringById(R.string.time_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelTimer();
                elapsedSecs = 0;
                putIntPref("ELAPSED_SECS", 0);
                setChantCount(chantIndex, 0);
                putIntPref("PLAY_STATE", playState);
                resumePlayback();
            } });
        notify2.setNeutralButton(getStringById(R.string.time_chant_only), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelTimer();
                setChantCount(chantIndex, 0);
                resumePlayback();
            } });
        notify2.setNegativeButton(getStringById(R.string.time_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            } });
        notify2.setOnCancelListener( new DialogInterface.OnCancelListener() {
            public void onCancel (DialogInterface dialog) {
            } });
        notify2.show();
    }

    /**
     * Flips the subtitle between shown and hidden for this chant, storing an explicit choice.
     */
    public void imgSubtitleClicked(View view) {
        if (isSubtitleHidden(chantIndex)) {
            setMinimizeState(chantIndex, MinimizeState.MAXIMIZED);
            refreshSubtitle();
        } else {
            setMinimizeState(chantIndex, MinimizeState.MINIMIZED);
            refreshSubtitle();
        }
    }

    /**
     * UNSET when no MINIMIZE_ key exists, else the stored choice.
     */
    MinimizeState getSubtitleState(int chantNo) {
        String prefName = "MINIMIZE_" + chantNo;
        if (prefs.contains(prefName)) {
            return prefs.getBoolean(prefName, false) ? MinimizeState.MINIMIZED : MinimizeState.MAXIMIZED;
        } else {
            return MinimizeState.UNSET;
        }
    }

    /**
     * Sets width and height where above 0, keeping the current value for 0 or less.
     */
    void resizeViewBox (View view, int newWidth, int newHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (newWidth > 0) params.width = newWidth;
        if (newHeight > 0) params.height = newHeight;
        view.setLayoutParams(params);
    }

    String getTimeStamp(){
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    /**
     * Sizes the view like resizeViewBox and, when textSize is above 0, sets the text size in
     * pixels.
     */
    void resizeViewWithPad(View view, int newWidth, int newHeight, int textSize) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (newWidth > 0) params.width = newWidth;
        if (newHeight > 0) params.height = newHeight;
        view.setLayoutParams(params);
        if (textSize > 0) applyTextSize(view, textSize);
    }

    /**
     * TOTAL_ for the current chant, or the current count when no total is stored yet.
     */
    int getTotalCount() {
        return prefs.getInt("TOTAL_" + chantIndex, chantCounts[chantIndex]);
    }

    void resizeViewsById(int newWidth, int newHeight, int textSize, int... ids) {
        for (int id : ids) {
            resizeViewWithPad (findViewById (id), newWidth, newHeight, textSize);
        }
    }

    /**
     * Paints the background from the BACKGROUND hex color, with the status bar at 0.6 and the
     * action bar at 0.8 of its brightness; an invalid color string throws.
     */
    void applyTheme () {
        int colorBackground = Color.parseColor(prefs.getString("BACKGROUND", "#000000"));
        rootView.setBackgroundColor(colorBackground);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor (darkenColor(colorBackground, 0.6f));
        actionBar.setBackgroundDrawable(new ColorDrawable(darkenColor(colorBackground, 0.8f)));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(darkenColor(colorBackground, 0.8f)));
        findViewById(R.id.layoutMain).setBackgroundColor(colorBackground);
    }

    public void layoutMainClicked(View view) {
        closeAllPanels();
    }

    void resizeViewsOf(int newWidth, int newHeight, int textSize, View... views) {
        for (View view : views) {
            resizeViewWithPad (view, newWidth, newHeight, textSize);
        }
    }

    /**
     * Reads SORTED_LIST into chantOrder and repairs it: invalid or repeated ids drop out and
     * missing ones are appended in order, then the result is saved. With 32 chants, 3,1,x,3
     * becomes 3, 1, 0, 2, 4 and so on up to 31.
     */
    void loadSortedList () {
        String sortedList = prefs.getString("SORTED_LIST", "");
        chantOrder = new ArrayList ();
        if (sortedList.equals("")) {
            for (int i = 0; i < mantraTitles.length; i++) {
                chantOrder.add("" + i);
            }
        } else {
            String[] chantIds = sortedList.split(",");
            ArrayList lostChants = new ArrayList ();
            for (int i = 0; i < mantraTitles.length; i++){
                lostChants.add ("" + i);
            }
            for (int i = 0; i < chantIds.length; i++) {
                int idNum = -1;
                try { idNum = Integer.parseInt (chantIds[i]); } catch (Exception e) {}
                if (idNum >= 0 && idNum < mantraTitles.length && !chantOrder .contains("" + idNum)){
                    chantOrder.add (""+idNum);
                    lostChants.remove("" + idNum);
                }
            }
            // Chants missing from the saved order go to the end
            chantOrder.addAll(lostChants);
            putStringPref("SORTED_LIST", TextUtils.join(",", chantOrder));
        }
    }

    /**
     * Red bold upper-case heading followed by a blank line.
     */
    String formatHeading(String text){
        return "<font color='#aa0000'><b>" + text.toUpperCase() + "</b></font><br><br>";
    }

    /**
     * Saves the report choices in the format restoreReportSettings reads; the chant is saved as
     * its index through chantOrder2.
     */
    void saveReportSettings(){
        String reportSettings = ""+ filterSpinner.getSelectedItemPosition() + "|" + periodSpinner.getSelectedItemPosition() + "|" + getChantId(chantSpinner.getSelectedItemPosition()) + "|"
                + startDateView.getTag().toString() + "|" + endDateView.getTag().toString() + "|"
                + (radioAll.isChecked() ? "0" : currentChantRadio.isChecked() ? "1" : "2" );
        putStringPref("REPORT_SETTINGS", reportSettings);
    }

    /**
     * Sizes the subtitle from an eighth of the screen width, half of it with Hindi and a third
     * otherwise (1080 px gives 67 or 45), sets the text, and hides it when isSubtitleHidden says
     * so.
     */
    void refreshSubtitle() {
        int mainIconSize = screenWidth / 8;
        TextView txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
        if (hindiWordings) resizeViewsById(0, 0, mainIconSize / 2, R.id.txtSubtitle);
        else resizeViewsById(0, 0, mainIconSize / 3, R.id.txtSubtitle);
        txtSubtitle.setText(getSubtitle());
        if (isSubtitleHidden(chantIndex)) // if hide subtitle is true
            hideViews(R.id.txtSubtitle);
        else showViewsById(R.id.txtSubtitle);
    }

    /**
     * Sets up the activity in a needed order: prefs first, since nearly everything reads them;
     * window flags before content; then sizes, counts, the hidden list, the chant to restore, the
     * track, settings and play state, and last the lists, image, Timer, receivers, result
     * launchers and consent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        prefs = getSharedPreferences("com.meldatia.app.om.prefs", MODE_PRIVATE);
        // Cleared at every creation, so onResume does not end the process after an earlier
        // exitApp.
        putBooleanPref("EXIT_MODE", false);
        if (prefs.getBoolean("IS_TASKBAR_ON", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // On the first run that sees this flag, keep-screen-on is switched on once.
        if (prefs.getBoolean("FIRST_RUN_V_17_5", true)) {
            prefs.edit().putBoolean("FIRST_RUN_V_17_5", false).putBoolean("KEEP_SCREEN_ON", true).apply();
        }

        if (prefs.getBoolean("KEEP_SCREEN_ON", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        setContentView(R.layout.activity_menu);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();

        rootView = findViewById(R.id.layoutMain);
        playButton = findViewById(R.id.imgPlay);

        actionBar = getSupportActionBar();
        applyTheme();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        adSize = buildAdSize();
        // The ad height is read before screenHeight, which subtracts it.
        resizeViewsById(0, adHeight = getAdHeight(), 0, R.id.adViewContainer);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - adHeight;

        density = (float) dm.densityDpi / 160;

        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // A sixth of the width, capped by the launcher's large icon size; a failing lookup
            // keeps a sixth.
            iconSize = Math.min(screenWidth / 6, manager.getLauncherLargeIconSize());
        } catch (Exception e) {
            iconSize = screenWidth / 6;
        }

        // screen diagonal in inches
        float yInches = (float) dm.heightPixels / dm.ydpi;
        float xInches = (float) dm.widthPixels / dm.xdpi;
        // Inches per axis from pixels over dpi; 3.0 by 6.0 inches gives about 6.7.
        screenDiagonal = Math.sqrt(xInches * xInches + yInches * yInches);

        // these 2 lines set the om icon and next arrow like action bar
        final int x = screenWidth / 8;
        resizeViewsById(x, x, 0, R.id.imgSubtitle, R.id.imgInfoIcon, R.id.imgNext, R.id.imgInfo, R.id.imgPlay, R.id.imgPrev);
        resizeViewsById(x * 3 / 4, x * 3 / 4, 0, R.id.imgRefresh);

        final int textSize = x / 3;
        resizeViewById(R.id.txtTime, 0, 0, textSize);
        resizeViewById(R.id.layoutTime, 0, x, textSize);
        resizeViewsById(0, 0, textSize, R.id.txtInfo, R.id.txtHelp);
        resizeViewsById(0, x * 3 / 4, textSize, R.id.txtListWarning);
        resizeViewsById(x * 188 / 72, x, 0, R.id.btnTranslateGoogle, R.id.btnTranslateBing);

        // On a run with no totals yet, each TOTAL_ starts from that chant's stored count.
        if (!prefs.contains("TOTAL_0")) {
            int i;
            SharedPreferences.Editor edit = prefs.edit();
            for (i = 0; i < audioResIds.length; i++) {
                edit.putInt("TOTAL_" + i, prefs.getInt("CHANT_COUNT_" + i, 0));
            }
            edit.commit();
        }

        statusText = findViewById(R.id.txtListWarning);

        minsSuffix = " " + getStringById(R.string.mins);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // Focus is requested once here; focusListener then pauses and resumes playback as
            // focus moves.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception ignore) {
        }

        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        boolean internalLoad = prefs.getBoolean("INTERNAL_LOAD", false);
        // A reload keeps the volume; a fresh start with IS_AUTO_VOLUME sets START_VOLUME percent
        // of the maximum, so 90 of 15 steps gives 13.
        if (internalLoad) {
            putBooleanPref("INTERNAL_LOAD", false);
        } else if (prefs.getBoolean("IS_AUTO_VOLUME", false)) {
            final int vol = prefs.getInt("START_VOLUME", 90);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol * maxVolume / 100, 0);
        }

        // warn if the phone is not in normal ringer mode and manufacturer is xiaomi
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
                showSnackbar("Silent Mode ON! Turn it off in phone's volume settings.");
        }

        paddingPx = dpToPx(16);
        iconView = findViewById(R.id.imgOm);

        // The saved play state; states 3 and 4 are cleared below, and the start delay check may
        // override it.
        playState = prefs.getInt("PLAY_STATE", 0);

        for (int i = 0; i < chantCounts.length; i++)
            chantCounts[i] = getChantCount(i);

        timeText = findViewById(R.id.txtTime);

        // load the hidden list
        String s = prefs.getString("HIDE_MANTRAS", "");
        // Hidden ids stored as semicolon-separated text; filterIndexes drops anything invalid.
        if (s.length() > 0)
            hiddenChants = new ArrayList(Arrays.asList(s.split(";")));
        hiddenChants = filterIndexes(hiddenChants);
        // If every chant is hidden, the first entry, which after filtering is "0", is unhidden so
        // one chant stays visible.
        if (hiddenChants.size() == audioResIds.length) {
            hiddenChants.remove(0);
            putStringPref("HIDE_MANTRAS", TextUtils.join(";", hiddenChants));
        }

        // select index to restore mantra
        chantIndex = getIntPref("CHANT");
        // A saved index past the last chant resets to 0.
        if (chantIndex > audioResIds.length - 1)
        {
            chantIndex = 0;
            putStringPref("CHANT", "0");
        }

        // if default idx is in hidden list, then go on to next unhidden
        if (hiddenChants.contains("" + chantIndex)) {
            // Moves forward to the next visible chant, wrapping past the last; the check above
            // leaves at least one visible, so the loop ends.
            do {
                chantIndex = (chantIndex + 1) % audioResIds.length;
            } while (hiddenChants.contains("" + chantIndex));
            putStringPref("CHANT", "" + chantIndex);
        }

        // With no saved choice, a Hindi locale turns the alternate wordings on.
        if (!prefs.contains("HINDI_WORDINGS") && Locale.getDefault().getLanguage().startsWith("hi"))
            putBooleanPref("HINDI_WORDINGS", true);
        hindiWordings = prefs.getBoolean("HINDI_WORDINGS", false);

        updateActionBar();

        refreshSubtitle();
        refreshSubtitle();

        infoText = findViewById(R.id.txtInfo);
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());

        infoLayout = findViewById(R.id.layoutInfo);

        loadAudioTrack();

        updateControls();
        bellInterval = getIntPref("RING_BELL_CHANT");
        autoNextChants = getAutoNextChants();
        chantGapMs = getChantGapMs();
        // One play per start; completionListener decides what comes next.
        player.setLooping(false);

        handler = new Handler();
        player.setOnCompletionListener(completionListener);

        exitMinutes = getIntPref("EXIT_MINUTES");
        startDelaySecs = getIntPref("START_DELAY") * 60 + getIntPref("START_DELAY_SECS");

        // On a fresh start an active sleep timer or start delay resets ELAPSED_SECS and is
        // announced; a reload keeps the saved time.
        if (!internalLoad) {
            String msg = "";
            if (exitMinutes > 0) {
                putIntPref("ELAPSED_SECS", 0);
                msg = "Sleep Timer";
            }
            if (startDelaySecs > 0) {
                putIntPref("ELAPSED_SECS", 0);
                if (msg.length() == 0)
                    msg = "Start Delay";
                else
                    msg += " and Start Delay";
            }
            if (msg.length() > 0)
                showSnackbar("Note: " + msg + " active");
        }

        sessionSecs = exitMinutes * 60;

        elapsedSecs = prefs.getInt("ELAPSED_SECS", 0);

        final TextView textHelp = findViewById(R.id.txtHelp);
        textHelp.setText(Html.fromHtml(getString(R.string.help_text)));
        textHelp.setMovementMethod(ScrollingMovementMethod.getInstance());

        loadBellSounds();

        // Countdown and after-limit states do not survive a restart.
        if (playState == 3 || playState == 4)
            playState = 0;

        Animation anim;

        // A start delay not yet passed resumes the countdown in state 3. Otherwise a state other
        // than playing becomes 2, with a play button fading between full and 30% opacity each
        // second, and a playing state shows pause while startTimer restarts the player.
        if (startDelaySecs > elapsedSecs) {
            // app was closed during delayed start
            playState = 3;
            putIntPref("PLAY_STATE", playState);
            playButton.setImageResource(R.drawable.play);
            anim = null;
        } else if (playState != 1)
        {
            playState = 2;
            putIntPref("PLAY_STATE", playState);
            playButton.setImageResource(R.drawable.play);

            anim = new AlphaAnimation(1, (float) 0.3);
            anim.setDuration(1000); // duration - a second
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE); // repeat animation (flicker) infinitely
            anim.setRepeatMode(Animation.REVERSE);
        } else {
            playButton.setImageResource(R.drawable.pause);
            anim = null;
        }
        gestureDetector = new GestureDetector(this, new GestureHandler());
        touchListener = new GestureTouchListener();
        iconView.setOnTouchListener(touchListener);

        chantView = findViewById(R.id.layoutList);

        chantListView = findViewById(R.id.listMantras);
        chantGrid = findViewById(R.id.gridMantras);

        // The order must be loaded before the lists are built from it.
        loadSortedList();
        buildChantLists();
        loadPhoto();

        // Starts the one-second Timer and, in state 1, the player.
        startTimer();

        registerReceivers();

        if (prefs.getBoolean("SHOWINFO", false)) {
            putBooleanPref("SHOWINFO", false);
            imgInfoClicked(null);
        }

        reportPanel = findViewById(R.id.layoutReport);
        applyTextSize(reportText = (TextView) findViewById(R.id.txtReport), screenWidth / 20);
        reportText.setMovementMethod(ScrollingMovementMethod.getInstance());

        helpLayout = findViewById(R.id.layoutHelp);

        if (anim != null)
            playButton.startAnimation(anim);

        postNotification();

        // The result launchers are registered here during creation, as the activity result API
        // requires.
        audioPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                if (result != null) setAudioTrack(result);
            }
        });

        photoPicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> startCrop(result));

        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> cropPendingUri(result));

        exitBanner = new ExitBanner(this);

        statsDb = new StatsDb();
        statsDb.open(context);

        setupConsent();

        appUsedCount = prefs.getInt("APP_USED_COUNT", 0);
        Log.i("om_debug", "appUsedCount=" + appUsedCount);
    }

    /**
     * A long press on an image in the web panel is handled like a tap on it; other targets do
     * nothing. Only the web panel registers for a context menu, so it exists whenever this runs.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        final WebView.HitTestResult result = webView.getHitTestResult();
        if (result != null) {
            if (result.getExtra() != null) {
                final int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                    handleImageHitTest(result);
            }
        }
    }

    /**
     * Shows icons in the overflow menu where possible, then inflates the menu of the current
     * screen.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            if (menu instanceof MenuBuilder)
                ((MenuBuilder) menu).setOptionalIconsVisible(true);
        } catch (Exception ignored) {
        }

        if (screen == MenuScreen.HOME)
            getMenuInflater().inflate(R.menu.main, menu);
        else if (screen == MenuScreen.LIST)
            getMenuInflater().inflate(R.menu.list, menu);
        else if (screen == MenuScreen.SORT)
            getMenuInflater().inflate(R.menu.sort, menu);
        else if (screen == MenuScreen.REPORTS)
            getMenuInflater().inflate(R.menu.report, menu);
        else if (screen == MenuScreen.INFO)
            getMenuInflater().inflate(R.menu.info, menu);

        return true;
    }

    /**
     * Stops the Timer and notifications, removes the banner, unregisters both receivers (ignoring
     * one never registered), gives up audio focus, releases the players and closes the stats
     * store.
     */
    @Override
    protected void onDestroy() {
        cancelTimer();
        cancelNotifications();

        destroyBannerAd();

        try {
            unregisterReceiver(headphoneReceiver);
        } catch (Exception ignored) {
        }

        try {
            unregisterReceiver(controlReceiver);
        } catch (Exception ignored) {
        }

        try {
            audioManager.abandonAudioFocus(focusListener);
        } catch (Exception ignored) {
        }

        releasePlayers(player, endPlayer, bellPlayer);
        statsDb.close();

        super.onDestroy();
    }

    /**
     * Handles menu actions; Up runs the back logic and then falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_settings) {
            openPreferences();
            return true;
        } else if (id == R.id.action_buy) {
            showUpgradeDialog();
            return true;
        } else if (id == R.id.action_edit) {
            showEditMenu();
            return true;
        } else if (id == R.id.action_list) {
            showChantList();
            return true;
        } else if (id == R.id.action_hide) {
            showHideList();
            return true;
        } else if (id == R.id.action_show_as_grid) {
            putBooleanPref("IS_GRID_VIEW", true);
            showChantList();
            return true;
        } else if (id == R.id.action_show_as_list) {
            putBooleanPref("IS_GRID_VIEW", false);
            showChantList();
            return true;
        } else if (id == R.id.action_sort) {
            showSortMode();
            return true;
        } else if (id == R.id.action_reports) {
            buildReport();
            return true;
        } else if (id == R.id.action_block_graph) {
            putBooleanPref("BOX_CHARS", true);
            buildReport();
            return true;
        } else if (id == R.id.action_text_graph) {
            putBooleanPref("BOX_CHARS", false);
            buildReport();
            return true;
        } else if (id == R.id.action_reset_total) {
            showResetTotalDialog();
            return true;
        } else if (id == R.id.action_mail_report) {
            sendReportEmail();
            return true;
        } else if (id == R.id.action_save_sort) {
            saveSortOrder();
            return true;
        } else if (id == R.id.action_help) {
            showHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the notification and pauses the banner when the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        postNotification();

        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // makes icons show in overflow menu : be aware, its a private API
        if (menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    final Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (final Exception e) {
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * When storage read permission is held, reopens whatever asked for it: the audio picker, the
     * image source dialog, or by default a track reload and resume; the mode then resets.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            switch (galleryMode) {
                case AUDIO_GAL:
                    pickAudio();
                    break;
                case PHOTO_GAL:
                    showImageSourceDialog();
                    break;
                default:
                    loadAudioTrack();
                    resumePlayback();
                    break;
            }
            galleryMode = GalleryMode.NONE;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An EXIT_MODE left by exitApp ends the process instead of showing the screen; otherwise the
     * banner resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (prefs.getBoolean("EXIT_MODE", true)) {
            super.finish();
            finish();
            System.exit(0);
            return;
        }
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Shows the completion message and exits the app after 3000 ms.
     */
    void finishWithMessage() {
        showSnackbar("Meditation complete.\nExiting application...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitApp();
            }
        }, 3000);
    }

    /**
     * Saves the dragged order: each visible name maps back to its chant index, loadSortedList
     * appends the hidden chants, and the lists rebuild before the panels close.
     */
    public void saveSortOrder() {
        sortUnchanged = true;
        String[] names = ((SortableGridAdapter) chantGrid.getAdapter()).getNames();
        String[] indexes = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            indexes[i] = "" + findChantIndex(names[i]);
        }
        putStringPref("SORTED_LIST", TextUtils.join(",", indexes));
        loadSortedList();
        buildChantLists();
        closeAllPanels();
    }

    /**
     * Logs the play in the stats and adds the per-play chant count to TOTAL_, starting from the
     * current count when no total exists yet.
     */
    void updateTotal() {
        recordStats();
        String key = "TOTAL_" + chantIndex;
        putIntPref(key, prefs.getInt(key, chantCounts[chantIndex]) + sessionCounts[chantIndex]);
    }

    // builds an html line with the average of the given rows, as duration or plain number
    String formatAverage(String label, ArrayList list, boolean asDuration) {
        if (list.isEmpty()) {
            return "";
        }
        long total = 0L;
        for (StatRow row : (ArrayList<StatRow>) list) {
            total += row.count;
        }
        long average = total / list.size();
        return new StringBuilder().append("<b>").append(label).append(":&nbsp;</b>")
                .append(asDuration ? StatsReport.formatDuration(average) : String.valueOf(average)).append("<br>")
                .toString();
    }

    /**
     * Closes every panel and resets the action bar; closeList may reload the activity when a sort
     * is unsaved.
     */
    void closeAllPanels() {
        closeHelp(null);
        closeInfo(null);
        closeList(null);
        closeMenu(null);
        closeReport(null);
        panelOpen = false;
        updateActionBar();
    }

	void makeInvisible(int... ids) {
		for (int id : ids)
			findViewById(id).setVisibility(View.INVISIBLE);
	}

	/**
	 * Saves and caches a chant's count together.
	 */
	void setChantCount(int index, int count) {
		putIntPref("CHANT_COUNT_" + index, count);
		chantCounts[index] = count;
	}

	/**
	 * UNSET removes the key; the other states store true for minimized and false for shown.
	 */
	void setMinimizeState(int index, MinimizeState state) {
		String key = "MINIMIZE_" + index;
		if (state == MinimizeState.UNSET)
			prefs.edit().remove(key).commit();
		else
			putBooleanPref(key, state == MinimizeState.MINIMIZED);
	}

	/**
	 * Adds one play to today's stats line for the current chant, or prepends a new line for today,
	 * so the newest lines come first. Failures are ignored.
	 */
	void recordStats() {
		try {
			// each stats line has the form <date>=<count>,<duration>
			String key = "STATS_" + chantIndex;
			String stats = prefs.getString(key, "");
			String dateKey = getTimeStamp();
			int index = stats.indexOf(dateKey + "=");
			int count = sessionCounts[chantIndex];
			long time = getDuration();
			String session = dateKey + "=" + count + "," + time + "\n";
			if (index == -1) {
				putStringPref(key, session + stats);
			} else {
				int endIndex = stats.indexOf('\n', index);
				if (endIndex < 0)
					endIndex = stats.length();
				String existing = stats.substring(index, endIndex);
				// Skips the 8-character date and the = sign. A line holding 12,75900 plus one play
				// of 1 chant at 6325 ms becomes 13,82225.
				String[] chunks = existing.substring(9).split(",");
				int oldCount = Integer.parseInt(chunks[0]);
				long oldTime = Integer.parseInt(chunks[1]);
				putStringPref(key, stats.replace(existing, dateKey + "="
						+ (oldCount + count) + "," + (time + oldTime)));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * sessionComplete takes precedence and ends with a bell. Otherwise the method only acts in
	 * play states 2 and 5. It stops once the count reaches fixedChantCount (0 or less means no
	 * limit) and otherwise starts playback again.
	 */
	void checkCountLimit() {
		if (sessionComplete) {
			stopPlayback(true);
			return;
		}
		int state = playState;
		if (state == 2 || state == 5) {
			if (fixedChantCount > 0 && chantCounts[chantIndex] >= fixedChantCount) {
				if (state == 5)
					handler.removeCallbacksAndMessages(null);
				playState = 2;
				putIntPref("PLAY_STATE", 2);
				playButton.setImageResource(R.drawable.play);
				player.pause();
				timeText.setText("Meditation Complete.");
				playBell(false);
				AlertDialog.Builder b = new AlertDialog.Builder(hostActivity);
				b.setIcon(R.drawable.alert);
				b.setTitle("Fixed Chant Count\nLimit Reached!");
				b.setCancelable(false);
				b.setMessage("Chant count limit of " + chantCounts[chantIndex]
						+ " chants reached.\n\nThe limit can be changed in settings");
				b.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								maybeShowInterstitial();
							}
						});
				b.show();
				// The count resets after the message was built, so the dialog shows the count that
				// was reached.
				setChantCount(chantIndex, 0);
				// State 4 is one of the states TickTask keeps dispatching, while 2 is not. So with
				// exitMinutes above zero the timer keeps running tickRunnable after the
				// limit.
				if (exitMinutes > 0)
					playState = 4;
			} else {
				startPlayback();
			}
		}
	}

	void hideViews(int... ids) {
		for (int id : ids)
			findViewById(id).setVisibility(View.GONE);
	}

	public void showMessage(int textId) {
		String message = getString(textId);
		showSnackbar(message);
	}

	/**
	 * Looks up the report controls, sets adapters and sizes, and builds the listeners. It runs
	 * once, when buildReport finds filterSpinner null, so the chant spinner keeps the chant names
	 * of that moment.
	 */
	void initReportViews() {
		filterSpinner = (Spinner) findViewById(R.id.spinReport);
		chantSpinner = (Spinner) findViewById(R.id.spinChants);
		periodSpinner = (Spinner) findViewById(R.id.spinPeriod);
		radioAll = (RadioButton) findViewById(R.id.radioAll);
		currentChantRadio = (RadioButton) findViewById(R.id.radioCurrent);
		radioButton = (RadioButton) findViewById(R.id.radioCustom);
		startDateView = (TextView) findViewById(R.id.txtStartDate);
		endDateView = (TextView) findViewById(R.id.txtEndDate);
		filterSpinner.setAdapter(new SizedSpinnerAdapter(this, R.layout.report_spinner, reportTypes,
				screenWidth / 10, screenWidth / 24, screenWidth / 24));
		periodSpinner.setAdapter(new SizedSpinnerAdapter(this, R.layout.report_spinner, rangeLabels,
				screenWidth / 10, screenWidth / 24, screenWidth / 24));
		Spinner spinner = (Spinner) findViewById(R.id.spinChants);
		resizeViewsById(screenWidth / 2, screenWidth / 12, 0, R.id.spinReport, R.id.spinPeriod);
		resizeViewsById(0, screenWidth / 12, 0, R.id.spinChants);
		resizeViewsById(0, 0, screenWidth / 24, R.id.radioAll, R.id.radioCurrent, R.id.radioCustom);
		resizeViewsById(screenWidth / 10 * 7 / 2, screenWidth / 12, screenWidth / 24, R.id.txtStartDate,
				R.id.txtEndDate);
		resizeViewsById(0, screenWidth / 12, screenWidth / 24, R.id.lblStartDate, R.id.lblEndDate);
		resizeViewsById(0, 0, 0, R.id.lblStartDate, R.id.lblEndDate);
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked)
					showViewsById(R.id.spinChants);
				else
					hideViews(R.id.spinChants);
			}
		});
		// swallow touches so they do not reach the views below the report panel
		reportPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		periodListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The date box shows only for Custom; every choice then saves the settings and
				// rebuilds the report.
				hideViews(R.id.dateBox);
				switch (position) {
				case 0:
					setDateRange(0);
					break;
				case 1:
					setDateRange(1);
					break;
				case 2:
					setDateRange(7);
					break;
				case 3:
					setDateRange(30);
					break;
				case 4:
					setDateRange(90);
					break;
				case 5:
					setDateRange(-1);
					break;
				case 6:
					showViewsById(R.id.dateBox);
					break;
				default:
					break;
				}
				saveReportSettings();
				buildReport();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		reportListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				saveReportSettings();
				buildReport();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		spinner.setAdapter(new SizedSpinnerAdapter(this, R.layout.report_spinner, chantNames,
				screenWidth / 10, screenWidth / 24, screenWidth / 24));
		chantListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				saveReportSettings();
				buildReport();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		radioAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveReportSettings();
				buildReport();
			}
		});
		currentChantRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveReportSettings();
				buildReport();
			}
		});
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveReportSettings();
				buildReport();
			}
		});
	}

	public void txtTitleClicked(View view) {
		showChantList();
	}

	public void initAds() {
		// getAndSet lets only the first caller initialize ads. Nothing shown here resets adsInitStarted, so
		// later calls return at once.
		if (adsInitStarted.getAndSet(true))
			return;
		MobileAds.initialize(this);
		loadInterstitialAd();
		loadBannerAd();
	}

	/**
	 * Consent check on the IAB TCF keys: when GDPR does not apply it is true; otherwise the vendor
	 * consent string needs a 1 at position 755 and the purpose string 1s at positions 1, 3 and 4.
	 */
	public boolean hasAdConsent(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (!isGdprApplies(prefs))
			return true;
		String str = prefs.getString("IABTCF_PurposeConsents", "");
		String vendors = prefs.getString("IABTCF_VendorConsents", "");
		if (!isCharFlagSet(vendors, 755))
			return false;
		if (!allFlagsSet(str, 1, 3, 4))
			return false;
		return true;
	}

	/**
	 * True only when IABTCF_gdprApplies is 1.
	 */
	public boolean isGdprApplies(SharedPreferences prefs) {
		return prefs.getInt("IABTCF_gdprApplies", 0) == 1;
	}

	/**
	 * Grid is the default view.
	 */
	boolean isGridView() {
		return prefs.getBoolean("IS_GRID_VIEW", true);
	}

	/**
	 * Keeps the capture Uri, so cropPendingUri can open the crop dialog after the camera returns.
	 */
	void launchCamera() {
		cropImageUri = null;
		Uri source = cameraImageUri = createCameraImageUri(context);
		try {
			takePictureLauncher.launch(source);
		} catch (Exception e) {
			Log.i("OmActivity", e.getMessage());
		}
	}

	/**
	 * Short snackbar on rootView, which onCreate must have set.
	 */
	public void showSnackbar(CharSequence message) {
		Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
		snackbar.show();
	}

	/**
	 * Cancels the chant notification and then every other notification of this app.
	 */
	void cancelNotifications() {
		try {
			notificationManager.cancel(PLAY_PAUSE_ID);
			notificationManager.cancelAll();
		} catch (Exception e) {
		}

	}

	/**
	 * Pauses on headphone unplug and listens for the control broadcasts. Only actions ending in
	 * _BROADCAST pass; the prefix then picks play/pause, previous or next, and the notification
	 * refreshes. The control receiver is not exported, and both registrations ignore errors.
	 */
	void registerReceivers() {
		try {
			headphoneReceiver = new HeadphoneReceiver();
			IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			registerReceiver(headphoneReceiver, filter);
		} catch (Exception e) { }
		try {
			controlReceiver = new BroadcastReceiver() {
			    public void onReceive(Context context, Intent intent) {
			        if (intent == null) return;
			        try {
			            String action = intent.getAction();
			            if (!action.endsWith("_BROADCAST")) return;
			            intent.setAction(null);
			            if (action.startsWith(toggleAction))
			                imgPlayClicked(null);
			            else if (action.startsWith(prevAction))
			                imgPrevClicked(null);
			            else if (action.startsWith(nextAction))
			                imgNextClicked(null);
			            postNotification();
			        } catch (Exception e) { }
			    }
			};
			ContextCompat.registerReceiver(this, controlReceiver, new IntentFilter(toggleAction + "_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);
			ContextCompat.registerReceiver(this, controlReceiver, new IntentFilter(prevAction + "_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);
			ContextCompat.registerReceiver(this, controlReceiver, new IntentFilter(nextAction + "_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);		    
		} catch (Exception e) { }
	}

	/**
	 * Switches the action bar to a panel title with Up and rebuilds the menu for newScreen.
	 */
	void showTitledScreen(String title, MenuScreen newScreen) {
		actionBar.setSubtitle(null);
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		screen = newScreen;
		invalidateOptionsMenu();
	}
	/**
	 * Returns to the home title, with the chant as subtitle and the main menu.
	 */
	void updateActionBar() {
		actionBar.setSubtitle(getChantTitle(chantIndex));
		actionBar.setTitle(getString(R.string.app_name));
		actionBar.setDisplayHomeAsUpEnabled(false);
		screen = MenuScreen.HOME;
		invalidateOptionsMenu();

	}

	/**
	 * Inserts at the cursor, or at 0 with no cursor, and places the cursor after the inserted
	 * text.
	 */
	public void insertText(EditText editText, String text) {
		String old = editText.getText().toString();
		int index = (editText.getSelectionStart() >= 0) ? editText.getSelectionStart() : 0;
		StringBuilder builder = new StringBuilder(old);
		builder.insert(index, text); // insert at cursor position
		editText.setText(builder.toString());
		editText.setSelection(index + text.length()); // set cursor after
		// inserted text
	}

	/**
	 * Starts the Timer with its first tick at once and one every 1000 ms after, and starts the
	 * player when playState is 1.
	 */
	void startTimer() {
		ImageView play = (ImageView) findViewById(R.id.imgPlay);

		play.clearAnimation();
		if (playState == 1) {
			// elapsedSecs is only ever raised to startDelaySecs here, never lowered.
			if (elapsedSecs < startDelaySecs) {
				elapsedSecs = startDelaySecs;
				putIntPref("ELAPSED_SECS", startDelaySecs);
			}
			play.setImageResource(R.drawable.pause);
			player.start();
		} else
			play.setImageResource(R.drawable.play);
		timer = new Timer();
		timer.scheduleAtFixedRate(new TickTask(), 0, 1000);
	}

	/**
	 * On Android 13 and later asks for audio media access, on 6 to 12 for storage read,
	 * remembering mode for the answer; returns true when access is already held or the version
	 * needs no request.
	 */
	boolean requestAudioPermission(GalleryMode mode) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 100);
	            return false;
	        }
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
	            return false;
	        }
	    }
	    return true;
	}
	/**
	 * Same as requestAudioPermission, for images.
	 */
	boolean requestImagePermission(GalleryMode mode) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 100);
	            return false;
	        }
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
	            return false;
	        }
	    }
	    return true;
	}


    /**
     * TickTask runs tickRunnable once a second while the Timer runs, so nothing is posted here: a
     * second loop beside the Timer would count every second twice.
     */
    void scheduleTick() {
    }

    // The timed session is over. The Timer stops, so no new session is counted after it.
    void finishSession() {
        cancelTimer();
    }

    // Ends the session's playback. With thenExit the end note plays and the app then exits.
    void stopPlayback(boolean thenExit) {
        pausePlayback();
        playBell(thenExit);
    }

    void updatePlayButton() {
        playButton.setImageResource(playState == 1 ? R.drawable.pause : R.drawable.play);
    }

    // Reads the bell and end-note settings and loads their sounds, releasing the old players.
    void loadBellSounds() {
        releasePlayers(bellPlayer, endPlayer);
        bellPlayer = endPlayer = null;
        String endNote = prefs.getString("END_NOTE_SOUND", "conch_shell");
        repeatBell = endNote.equals("repeat_bell");
        bellEnabled = false;

        try {
            bellMinutes = getIntPref("RING_BELL_INTERVAL");
        } catch (Exception e) {
            bellMinutes = 0;
        }

        final String bellItem = prefs.getString("BELL_SOUND", "temple_bell");
        // The bell loads when a minute or chant bell is set or the end note repeats it, but
        // bellEnabled is true only for the first two, so a repeat-bell end note alone does not
        // ring during chanting.
        if (bellMinutes != 0 || bellInterval != 0 || repeatBell) {
            try {
                // The setting names a raw resource, looked up by name.
                bellPlayer = MediaPlayer.create(this, getResources().getIdentifier(bellItem, "raw", getPackageName()));
                if (bellMinutes != 0 || bellInterval != 0)
                    bellEnabled = true;
            } catch (Exception e) {
                bellPlayer = null;
            }
        }

        // A separate end-note player exists only when the end note is a named sound, not no_sound
        // or repeat_bell.
        if (!endNote.equals("no_sound") && !repeatBell) {
            try {
                endPlayer = MediaPlayer.create(this, getResources().getIdentifier(endNote, "raw", getPackageName()));
            } catch (Exception e) {
                endPlayer = null;
            }
        }

    }

    // Shows the title, wordings and image of the chant now selected.
    void updateChantViews() {
        updateActionBar();
        refreshSubtitle();
        loadPhoto();
    }

    /**
     * Reads the fixed chant count; a count already at or past it resets to 0, so 108 with a saved
     * count of 110 starts again from 0.
     */
    void updateControls() {
        fixedChantCount = getIntPref("FIXED_CHANT_COUNT");
        if (fixedChantCount != 0 && fixedChantCount <= chantCounts[chantIndex])
            setChantCount(chantIndex, 0);
    }

    // The hidden set changed: the lists are rebuilt, and a chant that is now hidden is left by
    // reloading, which moves on to the next visible one.
    void refreshChantList() {
        buildChantLists();
        if (hiddenChants.contains("" + chantIndex))
            reloadChant();
    }

	/**
	 * Which picker to reopen after a permission answer.
	 */
	enum GalleryMode {
		NONE, PHOTO_GAL, AUDIO_GAL
	}

	/**
	 * Screens the action bar and options menu can show.
	 */
	enum MenuScreen {
		HOME,
		LIST,
		HIDE,
		SORT,
		REPORTS,
		EDIT,
		HELP,
		INFO
	}

	/**
	 * Pauses a playing chant when audio is about to become noisy, as when headphones are
	 * unplugged.
	 */
	public class HeadphoneReceiver extends BroadcastReceiver {
		@Override 
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				if (playState == 1) {
					imgPlayClicked(null);
					showSnackbar("Headphone unplugged?\nPausing chant...");
				}
			}
		}
	}

	/**
	 * One-shot dialog with an optional message, edit field and up to six icon buttons around the
	 * chant's title and icon. Its builder and view are created with the object, so each dialog
	 * needs a new EditDialog.
	 */
	class EditDialog {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		RelativeLayout dialogView = (RelativeLayout) View.inflate(hostActivity,
				R.layout.edit_menu_dialog, null);
		AlertDialog dialog = null;
		public String positiveLabel = "SAVE";
		public String neutralLabel = "DEFAULT";
		public String negativeLabel = "CANCEL";
		public DialogInterface.OnClickListener negativeListener = null;
		public String[] buttonLabels = null; // text
		public int[] buttonIcons = null; // drawable
		public View.OnClickListener buttonClickListener = null; // listener

		/**
		 * Fills and shows the dialog. The negative button appears only when some listener is
		 * given, and dismissing clears bgmDialogShowing. buttonIcons must be at least as long as
		 * buttonLabels, and there are six button slots.
		 */
		public EditDialog show2(int icon, String title, CharSequence message,
				CharSequence editTitle, String editString,
				DialogInterface.OnClickListener positiveListener,
				DialogInterface.OnClickListener neutralListener) {

			bgmDialogShowing = true;

			if (message != null) {
				setViewsVisible(dialogView, R.id.txtMessage);
				((TextView) dialogView.findViewById(R.id.txtMessage))
						.setText(message);
			}

			if (editTitle != null) {
				setViewsVisible(dialogView, R.id.editText, R.id.txtEditTitle);
				((TextView) dialogView.findViewById(R.id.txtEditTitle))
						.setText(editTitle);
				((TextView) dialogView.findViewById(R.id.editText))
						.setText(editString);
			}

			int[] ids = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };

			if (buttonLabels != null) {
				for (int i = 0; i < buttonLabels.length; i++) {
					TextView button = (TextView) dialogView.findViewById(ids[i]);
					button.setText(buttonLabels[i]);
					button.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(buttonIcons[i]), null, null);
					button.setClickable(true);
					button.setOnClickListener(buttonClickListener);
					button.setTag(i);
					setViewsVisible(dialogView, ids[i]);
				}
				setViewsVisible(dialogView, R.id.spacer);
			}

			((TextView) dialogView.findViewById(R.id.txtMantra))
					.setText(getChantTitle(chantIndex));
			String iconName = "ICON_" + chantIndex;
			String iconPath = (prefs.getString(iconName, ""));
			ImageView imgView = (ImageView) dialogView.findViewById(R.id.imgMantra);
			if (iconPath.equals(""))
				imgView.setImageResource(iconResIds[chantIndex]);
			else
				imgView.setImageBitmap(BitmapFactory.decodeFile(iconPath, null));

			builder.setIcon(icon);
			builder.setTitle(title);
			builder.setView(dialogView);
			if (positiveListener != null)
				builder.setPositiveButton(this.positiveLabel, positiveListener);
			if (neutralListener != null)
				builder.setNeutralButton(this.neutralLabel, neutralListener);
			if (positiveListener != null || neutralListener != null || negativeListener != null)
				builder.setNegativeButton(this.negativeLabel, negativeListener);
			dialog = builder.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					bgmDialogShowing = false;
				}
			});
			return this;
		}

		public void dismiss() {
			try {
				if (dialog != null)
					dialog.dismiss();
			} catch (Exception e) {
			}
		}

		public EditText getEditText() {
			return (EditText) dialogView.findViewById(R.id.editText);
		}
	}

	/**
	 * Scheduled by startTimer and resumePlayback at a fixed one-second rate.
	 */
	class TickTask extends TimerTask {
		public void run() {
			int state = playState;
			// This runs on the Timer thread every 1000 ms. It reads playState without locking and
			// hands tickRunnable to the UI thread only in states 1, 3, 4 and 5.
			if (state == 1 || state == 3 || state == 4 || state == 5) {
				runOnUiThread(tickRunnable);
			}

		}
	}

	/**
	 * Per-chant subtitle state; UNSET means no stored choice.
	 */
	enum MinimizeState {
		UNSET,
		MINIMIZED,
		MAXIMIZED
	}

  /**
   * Feeds the main image's touches to gestureDetector.
   */
  class GestureTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
  
    /**
     * Main image gestures: a single tap toggles play, a double tap opens the list, and a
     * horizontal swipe moves to the previous or next chant.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        
        /**
         * Last touch down, used when onFling gets a null start event.
         */
        private MotionEvent lastDown = null;
        
        @Override
        public boolean onDown(MotionEvent e) {
            lastDown = e;
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            showChantList();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            imgPlayClicked(null);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A swipe counts when vertical drift is under 200 px, horizontal speed at least 50
            // px/s and distance at least 100 px. A dx of -150, dy of 40 and speed of -800 goes to
            // the next chant; a right swipe goes to the previous one.
            if (e1 == null)
                e1 = lastDown;
            if (e1 == null || e2 == null) return false;
            try {
                float dx = e2.getX() - e1.getX();
                boolean isHorizontal = (Math.abs(e1.getY() - e2.getY()) < 200);
                boolean isSlowFling = (Math.abs(velocityX) < 50), 
                        isTinyMove = (Math.abs(dx) < 100);
                if (!isHorizontal || isSlowFling || isTinyMove)
                    return false; // not horizontal or too slow swipe speed
                if (dx > 0) // right swipe
                    imgPrevClicked(null);
                else
                    imgNextClicked(null);
                return true;
            } catch (Exception e) {
            }
            return false;
        }
    }
}
