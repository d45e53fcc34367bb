package com.meldatia.app.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import extras.PanelController;
import extras.PanelDialog;

/**
 * This activity loops a mantra track and counts chants per track. It runs timed sessions with a
 * start delay, rings bells on counts or minutes, can move to the next mantra after a set number of
 * chants, and shows HTML info pages for each mantra.
 */
public class OmActivity extends AppCompatActivity {

	/**
	 * These static fields are shared by every instance of the class and outlive any single
	 * instance within the process. pauseRequested is polled and cleared by tickRunnable.
	 */
	static int elapsedSecs;
	static int currentMantra;
	static int savedPosition;
	static boolean pauseRequested = false;
	public static String nextAction = "com.meldatia.app.om.NEXT";
	private Uri pickedUri;
	View chantView;
	private MediaPlayer chantPlayer;
	/**
	 * Values of 0 or less mean no fixed target. A positive value makes the display show progress
	 * toward it.
	 */
	int fixedChantCount;
	/**
	 * sessionSecs is the chanting time only. Elapsed time counts the start delay first, so a
	 * session ends when elapsedSecs reaches sessionSecs plus startDelaySecs.
	 */
	int sessionSecs;
	int startDelaySecs;
	/**
	 * A value of 0 or less disables switching to the next mantra after a number of chants.
	 */
	int autoNextChants;
	Timer timer;
	/**
	 * A value of 0 or less disables the bell that rings on chant counts.
	 */
	int bellInterval;
	private boolean bellRang;
	TextView statusText2;
	StringBuilder textBuilder;
	TextView timeText;
	final String mediaType = "PHOTO";
	int pageIndex = 0;
	/**
	 * The field initialiser captures this instance.
	 */
	Activity activity = this;
	/**
	 * Only a positive value turns on the timed-session display and the end-of-session check.
	 */
	int sessionLength = 0;
	int selectedRow = 0;
	MediaPlayer bellPlayer = null;
	MediaPlayer bgmPlayer = null;
	/**
	 * A value of 0 disables the bell that rings on elapsed minutes.
	 */
	int bellMinutes = 0;
	Handler handler = null;
	boolean hindiWordings = false;
	/**
	 * actionLabels and actionIcons are parallel arrays. They must stay the same length and in the
	 * same order.
	 */
	String[] actionLabels = { "Change Image", "Change Audio", "Change Title",
			"Change Wordings", "Set Chant Gap", "Set Auto Next" };
	int[] actionIcons = { R.drawable.image, R.drawable.music, R.drawable.title,
			R.drawable.subtitle, R.drawable.pause, R.drawable.next };
	/**
	 * These tag strings are read by the infoTexts initialiser. Java runs field initialisers in
	 * declaration order, so they must stay declared above infoTexts, or the text would contain
	 * "null". currentUrl opens yellow italic text, and defaultSubtitle or fontCloseBreakTag must
	 * close it.
	 */
	String currentUrl = "<font color='#ffff00'><i>";
	String defaultSubtitle = "</i></font>";
	String fontCloseBreakTag = "</i></font><br><br>";
	/**
	 * This non-italic pair must be used together: colorOpenTag opens and colorCloseBreakTag closes
	 * with two line breaks.
	 */
	String colorOpenTag = "<font color='#ffff00'>";
	String colorCloseBreakTag = "</font><br><br>";
	/**
	 * There is one title per mantra index, 32 in all, and the last four are placeholders for
	 * custom mantras. Lines are separated with \n. infoTexts reads entries 22 to 27, so this array
	 * must be declared before it and keep its order.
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
	 * There are 32 titles in the same index order as categoryNames.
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
	 * There are 32 entries in the same index order as categoryNames. Line breaks are <br> because
	 * these are HTML strings, unlike the \n used in categoryNames.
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
	 * These are HTML info pages, one per mantra index in the same order as categoryNames. Entry 21
	 * uses its own header rather than categoryNames[21]. Entries 22 to 27 convert their
	 * categoryNames title from \n to <br>. The last four entries are plain text.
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
			+ "<br>TEJASVI NAVADHITAMASTU\n"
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
			+ "The breathing method is similar to the one described under this app's help.\nHowever, instead of matching your breathing to the chants, first determine the time length of your breathe in, breathe out process.<br><br>Alternatively, if you plan to chant a mantra not part of the app, just note the length of your chant in milliseconds (1 sec = 1000 msecs).<br><br>The silent track provided is of 1 second length. Go to Settings and set the PAUSE BETWEEN CHANTS to the remaining period of your breathing routine. For example, if you need 7 seconds to breathe in, hold and then breathe out, set the PAUSE BETWEEN CHANTS to 6000 msecs (6 seconds).<br><br>This method requires lot of patience to master. Start off with smaller periods and slowly build up the amount of time you meditate. Consistency is the key to success.<br><br>Use the chant counter to monitor your progress. Please note that the the elapsed time does not include the pause time. The total pause time, if required, can be obtained by multiplying the chant count with the PAUSE value that you have set.<br><br>",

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
	 * Track lengths are in milliseconds, one per mantra index. Index 21 and indices 28 to 31 are
	 * 1000, which matches the one-second silent track described in infoTexts.
	 */
	int[] chantDurations = new int[] { 6325, 12278, 7147, 6671, 19329, 3408,
			15195, 25545, 4693, 22879, 36272, 9065, 9029, 7317, 23961, 8754,
			20386, 27099, 9002, 31512, 5042, 1000, 8323, 32454, 35712, 29358,
			9878, 10587, 1000, 1000, 1000, 1000 };
	int mantraOffset = 0;
	/**
	 * This copy is taken when the field is initialised, so later changes to sessionCounts leave
	 * these defaults untouched. It must stay declared after sessionCounts.
	 */
	int[] defaultCounts = sessionCounts.clone();
	/**
	 * 0 means the next chant starts directly from the completion callback.
	 */
	int chantGapMs = 0;
	/**
	 * There is one stored count per AUDIO_TRACKS entry, all starting at 0. currentMantra must stay
	 * within this length.
	 */
	int[] chantCounts = new int[AUDIO_TRACKS.length];
	int listMode = 0;

	/**
	 * Other code writes these states as bare numbers, such as 2 for STATE_ENDED or 5 for
	 * STATE_DELAY, so these values must not change.
	 */
	final int STATE_IDLE = 0, STATE_PLAYING = 1, STATE_ENDED = 2,
			STATE_COUNTDOWN = 3, STATE_CHANTING = 4, STATE_DELAY = 5;

	/**
	 * This holds the playState saved when audio focus is lost, and is read back when focus
	 * returns.
	 */
	int resumeState = 0;
	int playState = 0;
	boolean autoNextPaused = false;
	private boolean cropHelpShown = false;
	final int defaultPageId = 100;
	GalleryMode galleryMode = GalleryMode.NONE;
	private BroadcastReceiver controlReceiver = null;
	boolean isFirstLoad = true;
	final int largeStep = 200;
	final int smallStep = 10;

	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			playState = 2;
			updatePlayButton();
			int mantra = currentMantra;
			saveChantCount(mantra, chantCounts[mantra] += sessionCounts[mantra]);
			int interval = bellInterval;
			if (interval > 0) {
				int count = chantCounts[currentMantra];
				// The bell rings only when the count lands exactly on a positive multiple of
				// bellInterval. A count of 0 never rings. With a step of 4 and an interval of 10,
				// the counts 4, 8, 12 and 16 pass by and the first bell comes at 20.
				if (count >= interval && count % interval == 0) {
					ringBell();
					// bellRang is true only for the completion that rang the bell. Every other
					// path through this listener clears it.
					bellRang = true;
				} else {
					bellRang = false;
				}
			} else {
				bellRang = false;
			}
			// This check comes after the count and bell so the last chant is still recorded. It
			// comes before auto-next and the gap so nothing new starts once the tick loop has
			// flagged the session as finished.
			if (sessionComplete) {
				stopPlayback(true);
				return;
			}
			int autoNext = autoNextChants;
			// This fires when the count is a positive multiple of autoNext. With autoNext 3, a
			// count of 3 gives 2 % 3 == 2. A count of 0 gives -1 % 3, which is -1 in Java, so it
			// never fires at zero. With the track at index 5 stepping by 4 and autoNext 3, it
			// first fires at 12.
			if (autoNext > 0
					&& (chantCounts[currentMantra] - 1) % autoNext == autoNext - 1
					&& !autoNextPaused) {
				// The state is set to 1 (STATE_PLAYING) and persisted before switching tracks. The
				// return skips the chant gap, so the switch happens at once and no further chant
				// of this mantra is started here.
				playState = 1;
				savePref("PLAY_STATE", 1);
				imgNextClicked(null);
				return;
			}
			// A gap of 0 or less replays straight from this callback. A positive gap puts the
			// state in 5 (STATE_DELAY) for that many milliseconds. chantGapMs is read at each
			// completion, so a change takes effect from the next chant.
			if (chantGapMs > 0) {
				playState = 5;
				// handler starts out null. It must be assigned before any chant completes with a
				// positive gap, or this call throws.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						playChant();
					}
				}, chantGapMs);
			} else {
				playChant();
			}
		}
	};

	String[] listTitles = null;
	String[] listTexts = null;
	int[] listIds = null;

	AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// The codes -1 and -2 are AudioManager.AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT,
			// and 1 is AUDIOFOCUS_GAIN. Any other change, including -3
			// (AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK), is ignored.
			if (focusChange != -2 && focusChange != -1) {
				if (focusChange == 1) {
					try {
						// On regaining focus, playback goes back through imgPlayClicked only if
						// the state saved at loss was 1. Otherwise the saved state is restored as
						// it was.
						int state = resumeState;
						if (state == 1) {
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
					// branch can restore it. Any non-playing state is forced to 2 (STATE_ENDED)
					// while focus is lost.
					if ((resumeState = playState) == 1) {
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
	int bellCount = 7;
	MenuScreen screen = MenuScreen.HOME;
	PanelController panelController = null;
	PanelDialog panelDialog = null;
	MediaPlayer previewPlayer = null;
	Uri sourceUri = null;
	final String IMAGE_SEARCH_URL = "https://www.bing.com/images/search?q=hindu+god";
	/**
	 * The prefix ends at the q= parameter. Anything appended must already be URL-encoded.
	 */
	final String IMAGE_SEARCH_PREFIX = "https://www.bing.com/images/search?q=";
	private boolean showHints = true;
	final int iconSizeDp = 48;
	/**
	 * This is set by the tick loop when time runs out during a chant that is not in state 4. The
	 * completion listener checks it and stops instead of continuing.
	 */
	boolean sessionComplete = false;

	// Runs once per second while chanting and updates the time/count display
	Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			// A pending pause is consumed by exactly one tick. That tick returns before
			// scheduleTick, so the tick loop stops here and does not restart on its own.
			if (pauseRequested) {
				pauseRequested = false;
				if (playState == 1) {
					imgPlayClicked(null);
				}
				return;
			}
			// This runs on every tick, before the state check, so the time row is shown or hidden
			// even on the final tick in states 0 or 2.
			if (timeText.getText().toString().equals("")) {
				hideViews(R.id.layoutTime);
			} else {
				showViews(R.id.layoutTime);
			}
			int state = playState;
			// In states 0 (STATE_IDLE) and 2 (STATE_ENDED) the tick neither counts nor
			// reschedules, so the loop ends. Only states 1, 3, 4 and 5 keep it going.
			if (state != 2 && state != 0) {
				if (chantPlayer == null) {
					return;
				}
				// MediaPlayer.isPlaying throws IllegalStateException once the player is released
				// or not initialised. In that case the tick returns without rescheduling, which
				// ends the loop.
				try {
					chantPlayer.isPlaying();
				} catch (Exception e) {
					return;
				}
				int count = chantCounts[currentMantra];
				// A negative stored count is shown as 0. Only the display is clamped, not the
				// stored value.
				if (count < 0) {
					count = 0;
				}
				// This builds text such as " #12 (340)": the count for this mantra, then the value
				// from getTotalChants in brackets.
				String countText = " #" + count + " (" + getTotalChants() + ")";
				int current = playState;
				// The labelled block lets the chanting-state display skip the countdown,
				// session-finish and minute-bell checks below. The second is still counted and the
				// tick is still rescheduled after the block.
				tick: {
					// State 4 is STATE_CHANTING. This shortcut applies only while elapsed is under
					// total plus delay. Once the time is reached, control falls through to the
					// finish check in the else branch below.
					if (current == 4 && sessionLength > 0) {
						int elapsed = elapsedSecs;
						int total = sessionSecs;
						int delay = startDelaySecs;
						if (elapsed < total + delay) {
							int done = elapsed - delay;
							// elapsedSecs counts from the start, including the start delay, so
							// done is the chanting time. For example, with a delay of 10, elapsed
							// 110 and a session of 600 s, done is 100. That leaves 500000 / 6325 =
							// 79 whole chants of the track at index 0, shown as 80 to go because
							// the chant in progress is counted too. The seconds are multiplied by
							// 1000 in int arithmetic, so sessions of more than about 2147483
							// seconds would overflow.
							int toGo = (total - done) * 1000 / getChantDurationMs();
							timeText.setText(formatSeconds(done) + countText + "\n"
									+ formatSeconds(sessionSecs - done) + " (" + (toGo + 1)
									+ " chants to go)");
							break tick;
						}
					}
					// State 3 is STATE_COUNTDOWN. Chanting starts on the first tick at or after
					// the delay when the player is not active. Before that, the remaining delay is
					// shown.
					if (current == 3 && !isPlayerActive(chantPlayer)) {
						if (elapsedSecs >= startDelaySecs) {
							startChanting();
						} else {
							timeText.setText(getStringRes(R.string.starting_in) + " \n"
									+ formatSeconds(startDelaySecs - elapsedSecs));
						}
					} else {
						int length = sessionLength;
						// Here the session time, measured after the start delay, has run out.
						// elapsedSecs is reset to 0 and persisted so the next session counts from
						// zero.
						if (length > 0 && elapsedSecs >= sessionSecs + startDelaySecs) {
							finishSession();
							elapsedSecs = 0;
							savePref("ELAPSED_SECS", 0);
							timeText.setText(getStringRes(R.string.meditation_complete));
							// In state 4 playback stops now. In any other state, such as 1 or 5,
							// sessionComplete is set so the completion listener stops after the
							// chant in progress. The return also skips scheduleTick, ending the
							// loop.
							if (playState == 4) {
								stopPlayback(true);
							} else {
								sessionComplete = true;
							}
							return;
						}
						// This is the same progress text as the state-4 shortcut above. It is used
						// for the other running states while a timed session is still in progress.
						if (length > 0) {
							int done = elapsedSecs - startDelaySecs;
							int toGo = (sessionSecs - done) * 1000 / getChantDurationMs();
							timeText.setText(formatSeconds(done) + countText + "\n"
									+ formatSeconds(sessionSecs - done) + " (" + (toGo + 1)
									+ " chants to go)");
						} else {
							String timeStr = formatSeconds(elapsedSecs);
							int fixed = fixedChantCount;
							String status;
							// With a fixed target, reaching or passing it shows "completed". The
							// count keeps rising and playback is not stopped here.
							if (fixed > 0) {
								int left = fixed - count;
								status = left <= 0 ? timeStr + countText + "\n" + fixedChantCount + " completed"
										: timeStr + countText + "\nFixed Chants: " + count + " of "
												+ fixedChantCount + " (" + left + " to go)";
							} else {
								// This turns " #12 (340)" into " #12 (340 total)".
								status = timeStr + "\nChant " + countText.replace(")", " total)");
							}
							timeText.setText(status);
						}
						int minutes = bellMinutes;
						if (minutes != 0) {
							int elapsed = elapsedSecs;
							// The bell rings on whole-minute marks of elapsedSecs, which includes
							// the start delay. For example, with 5 minutes it rings at 300, 600
							// and so on. An elapsed value of 0 never rings.
							if (elapsed > 0 && elapsed % (minutes * 60) == 0) {
								ringBell();
							}
						}
					}
				}
				// The pre-increment means the stored value is the new elapsedSecs. Elapsed time
				// advances by one per tick that reaches this line, not by wall-clock time.
				savePref("ELAPSED_SECS", ++elapsedSecs);
				scheduleTick();
			}
		}
	};

	/**
	 * These month names are fixed English text. The MMM patterns below use the default locale, so
	 * the two can differ.
	 */
	final String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * SimpleDateFormat is not thread-safe. These shared instances must only be used from one
	 * thread at a time. The yyyyMMdd and yyyyMM keys sort as strings in date order.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat sdfCaption = new SimpleDateFormat("MMM d");
	SimpleDateFormat sdfCaption2 = new SimpleDateFormat("MMM yy");
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMM");
	Spinner filterSpinner = null;
	String[] reportTypes = { "Total Chant Count", "Total Chant Time",
			"Daily Total Count", "Daily Total Time", "Monthly Total Count",
			"Monthly Total Time", "Active Days Count", "Activity Calendar" };
	String[] rangeLabels = { "Today", "Yesterday", "Last 7 days",
			"Last 30 days", "Last 90 days", "All time", "Custom" };
	String pendingText = "";
	public final AtomicBoolean isBusy = new AtomicBoolean(false);
	public boolean isReady = false;

	enum GalleryMode {
		NONE, PHOTO_GAL, AUDIO_GAL
	}

	enum MenuScreen {
		HOME, LIST, HIDE, SORT, REPORTS, EDIT, HELP, INFO
	}
}
