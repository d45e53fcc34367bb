package com.meldatia.app.report;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import adcontrol.AdController;
import ads.AdManager;
import ads.AdSettings;
import ads.BannerAd;
import billing.BillingHelper;
import exitad.ExitBanner;
import result.ResultLauncher;

public class OmActivity extends AppCompatActivity {
	// --- Navigation state ---
	enum MenuScreen { HOME, LIST, HIDE, SORT, REPORTS, EDIT, HELP, INFO }
MenuScreen screen;
String currentTag;
private boolean dirty;
private androidx.appcompat.app.a_2 actionBar;

// --- Intent action constants ---
public static String prevAction = "com.meldatia.app.om.PREV";
public static String nextAction = "com.meldatia.app.om.NEXT";

// --- Preferences, chant data arrays ---
static SharedPreferences prefs;
int[] chantCounts;
int[] chantDurations;
int[] chantTargets;

// --- Index mapping ---
static ArrayList chantOrder = new ArrayList<>();
ArrayList chantItems;
int[] chantOrder2;
int fixedChantCount;

// --- Setup / config screen fields ---
static int elapsedSecs;
int offsetChants;
int chantTarget;
int bellCount;
int bellInterval;
int bellInterval2;
int bellsPlayed;
/**
 * Blank finals such as this one, the STATE_ constants, tag and the other uninitialized finals
 * below must each be assigned exactly once in every constructor.
 */
final int autoNextDelay;
boolean autoNext;
static boolean autoPlay2 = false;
int lastMode;

// --- Media players & audio ---
AudioManager audioManager;
MediaPlayer bellPlayer;
MediaPlayer chantPlayer;
MediaPlayer bgmPlayer;
int chantPlayerOffset;
Handler handler;
AudioManager.OnAudioFocusChangeListener focusListener;

// --- Playback state ---
final int STATE_IDLE, STATE_PLAYING, STATE_COUNTDOWN, STATE_DELAY,
          STATE_CHANTING, STATE_ENDED;
int resumeState;
int playState;
String[] audioLabels;
boolean isCountingDown;

// --- Play phase ---
static int chantIndex;
double playbackSpeed;
TextView statusText2; View chantView;
TextView counterText;

static TextView statusText;

boolean autoPlay; MediaPlayer.OnCompletionListener completionListener;
int currentDuration; ImageView playButton; int activeMantra, chantPlayerOffset1;
Uri audioSource;
int bgVolume;
Runnable tickRunnable;

// Report Screen
String reportText;
View reportPanel; Spinner filterSpinner, categorySpinner; Spinner chantSpinner;
AdapterView.OnItemSelectedListener periodListener, periodListener2, chantListener;
TextView startDateView, endDateView;
RadioButton radioAll, currentChantRadio, radioButton;
View homeLayout, rootView;
private View aboutLayout;
private TextView emptyText;
StringBuilder logBuilder;
int[] actionIcons; String[] actionLabels;
/**
 * Holds this activity, so it is the activity context and not the application context.
 */
Context context = this;
final String tag;
private float density;
// --- Playback timer & delay ---
Timer timer;
int pollIntervalMs;
final int autoNextDelay2;
final int refreshDelay;
GestureDetector gestureDetector;
GestureTouchListener gestureTouchListener;
/**
 * Lets any thread test and set the busy flag in a single atomic step.
 */
public final AtomicBoolean busy;

// --- Broadcast receivers ---
private BroadcastReceiver controlReceiver;
private HeadphoneReceiver headphoneReceiver;
ProgressDialog progressDialog;

boolean hindiWordings;
private boolean bellEnabled;
private boolean bellFirst;
static int screenWidth, screenHeight;

// --- Ads ---
private AdManager adHelper;
private boolean bannerEnabled;
LinearLayout adContainer;
String currentTitle;

	// --- WebView / gallery ---
	private WebView webView;
	private SwipeRefreshLayout swipeRefresh;
	private ListView chantListView;
	GridView chantGrid;
	private int adHeight;
	int[] chantOrder3;
	final String imageSearchPrefix;
	final String imageSearchUrl;

	enum GalleryMode { NONE, PHOTO_GAL, AUDIO_GAL };
	GalleryMode galleryMode;

	// --- Image/audio assets ---
	private Uri audioUri;
	private ImageView iconView;

	ResultLauncher backHolder;
	private int exitPromptCount;
	public AdController adController;
	AdSettings adHelper2;
	private ExitBanner exitBanner;
	BannerAd bannerAd;
	private BillingHelper billingHelper;
	private boolean cropHelpShown;
	public boolean showTakePhoto;
		// --- Audio selection ---
	private ResultLauncher audioPicker, audioPicker2;
	private MediaPlayer player;
	private int iconSize;
	private NotificationManager notificationManager;
	Activity hostActivity;

	// --- Static data ---
	String defaultSubtitle;
	/**
	 * Index i here, in imageResIds, audioResIds and mantraTitles names the same mantra. All four
	 * arrays hold 32 entries, so adding, removing or reordering an entry means changing all four
	 * the same way.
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
	 * The four custom slots at indexes 28 to 31 share R.drawable.default_image, while iconResIds
	 * gives each of them its own default icon.
	 */
	static final int[] imageResIds = { R.drawable.om, R.drawable.ganesha, R.drawable.vishnu, R.drawable.shiva, R.drawable.gayatri,
	 R.drawable.buddha, R.drawable.krishna, R.drawable.nataraja,
	 R.drawable.hanuman, R.drawable.shree_yantra, R.drawable.shanti, R.drawable.saraswati, R.drawable.durga, R.drawable.maha_mantra,
	 R.drawable.sahana, R.drawable.dharma, R.drawable.guru, R.drawable.asato_ma, R.drawable.surya, R.drawable.namokar, R.drawable.shani,
	 R.drawable.silence, R.drawable.green_tara, R.drawable.oneness, R.drawable.universal, R.drawable.mul_mantar, R.drawable.soham, R.drawable.medbudha,
	 R.drawable.default_image, R.drawable.default_image, R.drawable.default_image, R.drawable.default_image
	};
	/**
	 * The last four entries serve the custom mantras and reuse R.raw.silence, as does index 21,
	 * "Silent Meditation".
	 */
	static final int[] audioResIds = {R.raw.om, R.raw.om_gam_ganapataye_namaha, R.raw.om_namo_narayanaya,
	 R.raw.om_namah_shivaya, R.raw.gayatri, R.raw.om_mani, R.raw.om_namo_bhagavate_vasudevaya,
	 R.raw.om_maha_mrityunjaya, R.raw.hanuman_mantra, R.raw.om_shreem_hreem,
	 R.raw.om_shanti, R.raw.saraswati, R.raw.durga, R.raw.maha_mantra,
	 R.raw.sahana, R.raw.nam_myoho, R.raw.guru_mantra, R.raw.asato_ma,
	 R.raw.surya_mantra, R.raw.navkar_mantra, R.raw.shani_mantra, 
	 R.raw.silence, R.raw.green_tara, R.raw.oneness, R.raw.universal,
	 R.raw.mul_mantar, R.raw.soham, R.raw.medicine_buddha, R.raw.silence, R.raw.silence, R.raw.silence, R.raw.silence};

	static final String[] mantraTitles = { "Om Mantra", "Om Gam Ganapataye Namaha", "Om Namo Narayanaya",
		"Om Namah Shivaya", "Gayatri Mantra", "Om Mani Padme Hum",
		"Om Namo Bhagavate Vasudevaya", "Om Maha Mrityunjaya",
		"Hanuman Mantra", "Shree Yantra Mantra", "Shanti Mantra", "Saraswati Mantra",
		"Durga Mantra", "Maha Mantra", "Om Saha Navavatu", "Nam Myoho Renge Kyo",
		"Guru Mantra", "Asato Ma Sadgamaya", "Surya Mantra", "Namokar Mantra",
		"Shani Mantra", "Silent Meditation", "Green Tara Mantra", "Oneness Mantra",
		"Universal Mantra", "Mul Mantar", "Soham Mantra", "Medicine Buddha Mantra",
		"Custom Mantra 1", "Custom Mantra 2", "Custom Mantra 3", "Custom Mantra 4" };
	final int defaultPageId;
	String[] infoTexts, categoryNames, chantTitles, categoryNames2, chantTitles2, fileNames, fileNames2;
	final String[] monthNames;

	SimpleDateFormat dateFormat;
	SimpleDateFormat monthFormat;
	SimpleDateFormat dayFormat;
	SimpleDateFormat fullDateFormat;
	static boolean gdprChecked = false;

	public static String toggleAction = "com.meldatia.app.om.TOGGLEPLAY";

	String fontCloseBreakTag;
	String colorOpenTag;
	String colorCloseBreakTag;

	class GestureTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// A touch is consumed only when the detector reports handling it. gestureDetector must
			// be assigned before this listener is attached.
			return gestureDetector.onTouchEvent(motionEvent);
		}
	}

	// Pauses the chant when the headphones are unplugged.
	public class HeadphoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_AUDIO_BECOMING_NOISY is sent when audio is about to move to the speaker, such
			// as when headphones are unplugged. The chant is paused only while playState is 1.
			if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
			&& playState == 1) {
				// Calls the play button handler with a null view, so that handler must not rely on
				// its argument.
				imgPlayClicked(null);
				showMessage("Headphone unplugged?\nPausing chant...");
			}
		}
	}

}
