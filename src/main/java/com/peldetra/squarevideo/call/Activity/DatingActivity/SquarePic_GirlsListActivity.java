/*
 * Shows a screen of profile entries for the category held in
 * SquarePic_LiveStreamActivity.category: a scrolling list plus three featured cards filled from
 * randomly chosen indices. All profile data is fixed parallel arrays built in onCreate, where
 * index i of a category's image, name, age, city and phone arrays describes one entry. onCreate
 * loads the data, binds the views, picks the three indices and then calls setupGirlList, which
 * sets the list adapter and posts a task that fills the cards one second later. Every tap, on a
 * list row or on a card, packs the chosen entry into the shared extrasBundle and hands an intent
 * for SquarePic_ConnectedDetailActivity to FullscreenAdManager.
 */
package com.peldetra.squarevideo.call.Activity.DatingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.call.handler.RoomConnectActivity;

import app.channel.ui.grid.GirlsAdapter;

import ads.fullscreen.FullscreenAdManager;
import ads.fullscreen.NativeAdHelper;

import com.peldetra.squarevideo.R;

import java.util.Random;

/**
 * Activity that also handles list-row taps itself, so setupGirlList can register this instance as
 * the ListView's item listener instead of creating a separate one.
 */
public class SquarePic_GirlsListActivity extends RoomConnectActivity implements AdapterView.OnItemClickListener {

    /**
     * Bound in setupGirlList rather than onCreate, so it stays null until setupGirlList has run.
     */
    public ListView girlListView;
    /**
     * The three featured slots. Each slot's LinearLayout is the tap target and is what the delayed
     * Show tasks make visible; its CardView and name TextView are what the duplicate check in
     * onCreate hides.
     */
    public LinearLayout layoutGirl1, layoutGirl2, layoutGirl3;
    public CardView cardGirl1, cardGirl2, cardGirl3;
    public TextView nameGirl1Text, nameGirl2Text, nameGirl3Text;
    public ImageView imageGirl1, imageGirl2, imageGirl3;

    /**
     * Indices into the current category's arrays for featured slots one, two and three, each drawn
     * in onCreate from 0 to 9 inclusive. Every data array holds ten entries, so any drawn value is
     * in range, but two slots can get the same value.
     */
    public int firstIndex, secondIndex, thirdIndex;

    /**
     * extrasBundle is one Bundle reused by every tap handler, so each tap overwrites the image,
     * name, age, city and number keys left by the previous tap. detailBundle is only ever set to
     * that same object, so writes through either name land in one bundle.
     */
    public Bundle extrasBundle = new Bundle(), detailBundle;
    /**
     * Parallel data arrays; the prefixes are used as they stand. Each must keep the same length
     * and order as its sibling arrays, since every handler reads all of them with one shared
     * index.
     */
    public String[] indAges, indCities, indNames, chinaNames;
    /**
     * Phone string of the last card tapped, held between choosing the entry and writing it under
     * the "number" key.
     */
    public String selectedPhone;
    public String[] indPhones;
    public int[] indImages;
    public int[] ausImages;
    public int[] japImages;
    public int[] chinaImages;
    public int[] ukImages;
    /**
     * Row backgrounds given to every GirlsAdapter; all ten entries refer to the same drawable.
     */
    public int[] backgroundImages;
    public String[] pakAges;
    public String[] pakCities;
    public String[] pakNames;
    public String[] pakPhones;
    public int[] pakImages;
    public String[] usaCities;
    public String[] ukAges;
    public String[] ukCities;
    public String[] ukNames;
    public String[] ukPhones;
    public String[] camAges;
    public String[] camCities;
    public String[] camNames;
    public String[] camPhones;
    public int[] camImages;
    public String[] japAges;
    public String[] japCities;
    public String[] japNames;
    public String[] japPhones;
    public String[] irelandAges;
    public String[] ausAges;
    public String[] ausCities;
    public String[] irelandCities;
    public String[] ausNames;
    public String[] ausPhones;
    public String[] irelandPhones;
    public String[] usaAges;
    public String[] usaNames, usaPhones;


    /**
     * Handles a tap on featured slot one, always reading at firstIndex. Static and taking the
     * activity as a parameter, so it runs on whatever instance is passed in; it needs onCreate to
     * have filled the arrays first, because every one starts out null.
     */
    public static void openDetail(SquarePic_GirlsListActivity squarePicGirlsListActivity) {
        Intent intent = new Intent(squarePicGirlsListActivity, SquarePic_ConnectedDetailActivity.class);

        // The category is read fresh on each tap, so the arrays chosen here follow whatever value
        // the static field holds at tap time, not the value when the screen opened.
        if (SquarePic_LiveStreamActivity.category == 0) {

            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.indImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.indNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.indAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.indCities[squarePicGirlsListActivity.firstIndex]);
            // Points detailBundle at extrasBundle itself, so the "number" put at the end goes into
            // the same bundle the intent later copies.
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.indPhones[squarePicGirlsListActivity.firstIndex];
        } else if (SquarePic_LiveStreamActivity.category == 1) {
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.pakImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.pakNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.pakAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.pakCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.pakPhones[squarePicGirlsListActivity.firstIndex];
        } else if (SquarePic_LiveStreamActivity.category == 2) {

            // Category 2 takes its picture from canImages while name, age, city and phone come
            // from the usa arrays, the same pairing used by the list adapter and ShowUsaGirlsTask,
            // so the card, row and detail screen all agree.
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.canImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.usaNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.usaAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.usaCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.usaPhones[squarePicGirlsListActivity.firstIndex];
        } else if (SquarePic_LiveStreamActivity.category == 3) {
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.ausImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.ausNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.ausAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.ausCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.ausPhones[squarePicGirlsListActivity.firstIndex];
        } else if (SquarePic_LiveStreamActivity.category == 4) {
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.japImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.japNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.japAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.japCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.japPhones[squarePicGirlsListActivity.firstIndex];
        } else if (SquarePic_LiveStreamActivity.category == 5) {
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.camImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.camNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.camAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.camCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.camPhones[squarePicGirlsListActivity.firstIndex];
        } else if (SquarePic_LiveStreamActivity.category == 6) {
            // Category 6 combines the china image and name arrays with the ireland age, city and
            // phone arrays, all at one index; setupGirlList builds the category 6 list from
            // chinaNames and irelandPhones as well, keeping row and detail consistent.
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.chinaImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.chinaNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.irelandAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.irelandCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.irelandPhones[squarePicGirlsListActivity.firstIndex];
        } else if (SquarePic_LiveStreamActivity.category == 7) {
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.ukImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.ukNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.ukAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.ukCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.ukPhones[squarePicGirlsListActivity.firstIndex];
        } else {
            squarePicGirlsListActivity.extrasBundle.putInt("image", squarePicGirlsListActivity.belImages[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("name", squarePicGirlsListActivity.belNames[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("age", squarePicGirlsListActivity.belAges[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.extrasBundle.putString("city", squarePicGirlsListActivity.belCities[squarePicGirlsListActivity.firstIndex]);
            squarePicGirlsListActivity.detailBundle = squarePicGirlsListActivity.extrasBundle;
            squarePicGirlsListActivity.selectedPhone = squarePicGirlsListActivity.belPhones[squarePicGirlsListActivity.firstIndex];

        }
        // Done once after the branch because every branch has already set both detailBundle and
        // selectedPhone.
        squarePicGirlsListActivity.detailBundle.putString("number", squarePicGirlsListActivity.selectedPhone);
        // Copies the accumulated keys into the intent now; later edits to extrasBundle by other
        // taps do not reach this intent.
        intent.putExtras(squarePicGirlsListActivity.extrasBundle);

        // The intent is handed to FullscreenAdManager instead of being started here, so what
        // happens after the tap is decided inside that call.
        FullscreenAdManager.showFrequencyCappedAdSecond(squarePicGirlsListActivity, intent, true);
    }

    /**
     * Declared below openDetail but still instance fields, set in onCreate like the rest; Java
     * field order has no effect on when they are filled.
     */
    public String[] belAges, belCities, belNames;
    /**
     * Picture array used for category 2 alongside the usa text arrays.
     */
    public int[] canImages;
    public String[] belPhones;
    public int[] belImages;


    /**
     * Does not call super, so the default back behaviour only happens if FullscreenAdManager
     * performs it.
     */
    @Override
    public void onBackPressed() {
        // Passes a null intent, unlike the tap handlers, so no next screen is supplied on this
        // path.
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }

    /**
     * Order matters here: the window feature before setContentView, the view lookups after it, and
     * setupGirlList last because its posted tasks and click handlers use the arrays, indices and
     * views set up above it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before the content view is set, which is why this
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.livecall_acc_activity_girls_list);

        // Gives the ad helper the template view and the hint view from this layout; both lookups
        // need setContentView to have run.
        NativeAdHelper.showTemplateNative(this, findViewById(R.id.my_template), findViewById(R.id.TV_TemplateHint));

        // Selecting the view lets a TextView set to marquee ellipsizing scroll its text; it has no
        // effect on taps.
        findViewById(R.id.tvtxt).setSelected(true);


        // Every array built in onCreate has exactly ten entries, matching the bound passed to
        // nextInt below and the indices the handlers use; shortening any one makes a valid index
        // throw ArrayIndexOutOfBoundsException.
        indAges = new String[]{"21 year", "23 year", "20 year", "24 year", "21 year", "22 year", "22 year", "19 year", "21 year", "23 year"};
        usaAges = new String[]{"21 year", "23 year", "21 year", "20 year", "22 year", "23 year", "23 year", "19 year", "21 year", "19 year"};
        indCities = new String[]{"Hyderabad", "Mumbai", "Surat", "Chennai", "Vadodara", "Pune", "Ahemadabad", "Delhi", "Surat", "Mumbai"};
        indNames = new String[]{"Chaitali", "Nini", "Usha", "Chumki", "Rasmi", "Susmita", "Roza", "Renu", "Shravya", "Saira"};
        pakAges = new String[]{"23 year", "23 year", "20 year", "24 year", "21 year", "22 year", "22 year", "19 year", "21 year", "23 year"};
        pakCities = new String[]{"Rawalpindi", "Islamabad", "Quetta", "Bahawalpur", "Page semi-protected\nSargodha", "Sialkot", "Sukkur", "Mingora", "Chiniot", "Kasur"};
        pakNames = new String[]{"Sarah", "Laura", "Emmly", "Ami", "Louise", "Jenifer", "Lisle", "Nozomi", "Rie", "Kate"};
        ukAges = new String[]{"21 year", "23 year", "20 year", "24 year", "21 year", "22 year", "22 year", "19 year", "21 year", "23 year"};
        ukCities = new String[]{"USA", "Lucknow", "City of London", "Lancaster", "Coventry", "Leeds", "Durham", "Bradford", "Birmingham", "Bath"};
        ukNames = new String[]{"Alyssa", "Madeline", "Lerry", "Charlotte", "Isabella", "Emma", "Olivia", "Sophia", "Isabella", "Mia"};
        camAges = new String[]{"20 year", "21 year", "22 year", "22 year", "21 year", "24 year", "20 year", "15 year", "21 year", "23 year"};
        camCities = new String[]{"Phnom Penh", "Ta Khmau Municipality", "Battambang", "Serei Saophoan", "Siem Reap", "Kampong Cham", "Sihanoukville", "Poipet", "Chbar Mon", "Kampot"};
        camNames = new String[]{"Alberta", "Koharu", "Kate", "Louise", "Louise", "Sakura", "Mio", "Louise", "Rie", "Caroline"};
        japAges = new String[]{"22 year", "23 year", "20 year", "24 year", "21 year", "22 year", "22 year", "19 year", "21 year", "23 year"};
        japCities = new String[]{"Nagoya", "Toyohashi", "Hekinan", "Gamagori", "Tokoname", "Komaki", "Toyoake", "Yatomi", "Tahara", "Kuroishi"};
        japNames = new String[]{"Mao", "Yuzuki", "Rino", "Ruka", "Airi", "Chizue ", "Etsudo", "Hanami ", "Kaede", "Mayumi"};
        ausAges = new String[]{"22 year", "21 year", "22 year", "24 year", "20 year", "21 year", "22 year", "19 year", "19 year", "20 year"};
        ausCities = new String[]{"Sydney", "Albury", "Armidale", "Bathurst", "Lithgow", "Newcastle", "Liverpool", "Penrith", "Queanbeyan", "Wollongong"};
        ausNames = new String[]{"Matilda", "Sadie", "Thea", "Bonnie", "Paige", "Eloise", "Addison", "Elizabeth", "Rie", "Alexis"};


        // The bel arrays back category 8 and every unmatched category in the tap handlers.
        belAges = new String[]{"20 year", "23 year", "20 year", "22 year", "21 year", "23 year", "22 year", "24 year", "21 year", "23 year"};
        belNames = new String[]{"Shayah", "Camilla", "Bambi", "Shawnee", "Barrett", "Bayou", "Catalina", "Galya", "Shingai", "Garcelle"};
        belCities = new String[]{"Bilzen", "Limburg", "Blankenberge", "Hainaut", "Namur", "Hainaut", "gg", "Blankenberge", "Antwerp", "Limburg"};
        usaNames = new String[]{"Isabella", "Mia", "Louise", "Alexia", "Lina", "Sakura", "Mio", "Kate", "Kiera", "Carly"};
        usaCities = new String[]{"Washington", "San Fracisco", "Springfield", "Greenville", "Salem", "Madison", "Bristol", "Franklin", "Washington", "Springfield",};

        // Phone strings are shown by the list rows and passed on under "number"; nothing here
        // parses or validates them, so their mixed formats reach the next screen as written.
        pakPhones = new String[]{"+1452020232", "+1784101025", "+1985410154", "+1-613-555-9644", "+1-613-555-9874", "+1-613-555-2236", "+1-613-555-2369", "+1-613-555-0145", "+1-613-555-0154", "+1-613-555-0122"};
        indPhones = new String[]{"+91 6742345678", "+91 636480966", "+91 364893007", "+91 2593749474", "+91 6485048300", "+91 6473930969", "+91 7486384937", "+ 91 6377394758", "+91 7489652011", "+91 8980968896"};
        ukPhones = new String[]{"+44 1632 960422", "+44 1632 960088", "+44 1632 960014", "+44 1632 960022", "+44 1632 975656", "+44 1632 960247", "+44 1632 960189", "+44 1632 960732", "+44 1632 960857", "+44 1632 960055"};
        camPhones = new String[]{"+855 1632 960422", "+855 1632 960088", "+855 1632 960014", "+855 1632 960022", "+855 1632 975656", "+855 1632 960247", "+855 1632 960189", "+855 1632 960732", "+855 1632 960857", "+855 1632 960055"};
        belPhones = new String[]{"+32-474-12-34-56", "+32-474-12-34-57", "+32-474-12-34-72", "+32-474-12-34-25", "+32-474-12-34-33", "+32-474-12-34-22", "+32-474-12-34-06", "+32-474-12-34-08", "+32-474-12-34-21", "+32-474-12-34-41"};
        japPhones = new String[]{"+81 8895625575", "+81 6989622856", "+81 9762589325", "+81 6240521180", "+81 748965201", "+81 9824831368", "+81 8975537550", "+81 98981552552", "+81 7489652011", "+81 8980968896"};
        ausPhones = new String[]{"+61 784 567 8921", "+61 756 567 8921", "+61 784 345 6782", "+61 5673456743", "+61 491 570 110", "+61 491 570 258", "+61 491 570 987", "+61 491 570 147", "+61 491 570 223", "+61 491 570 998"};
        usaPhones = new String[]{"+1 315 417 9337", "+1 748 464 3457", "+1 546 236 4547", "+1 544 567 7891", "+1 675 546 6729", "+1 7834 567 324", "+1 5673987439", "+1 5677893456", "+1 674 567 7891", "+1-202-555-017"};
        irelandPhones = new String[]{"+353 20 913 7204", "+353 20 910 3365", "+353 20 915 5583", "+353 20 915 0283", "+353 20 913 9060", "+353 20 914 4079", "+353 20 914 2025", "+353 20 914 5698", "+353 20 914 1147", "+353 20 914 2236"};

        // Drawable resource ids; position i here must describe the same entry as position i of the
        // matching name, age, city and phone arrays.
        indImages = new int[]{R.drawable.ind0, R.drawable.ind2, R.drawable.ind3, R.drawable.ind4, R.drawable.ind5, R.drawable.ind6, R.drawable.ind7, R.drawable.ind8, R.drawable.ind9, R.drawable.ind10};
        ausImages = new int[]{R.drawable.aus0, R.drawable.aus2, R.drawable.aus3, R.drawable.aus4, R.drawable.aus5, R.drawable.aus6, R.drawable.aus7, R.drawable.aus8, R.drawable.aus9, R.drawable.aus10};
        chinaImages = new int[]{R.drawable.chns0, R.drawable.chns2, R.drawable.chns3, R.drawable.chns4, R.drawable.chns5, R.drawable.chns6, R.drawable.chns7, R.drawable.chns8, R.drawable.chns9, R.drawable.chns10};
        japImages = new int[]{R.drawable.jap0, R.drawable.jap2, R.drawable.jap3, R.drawable.jap4, R.drawable.jap5, R.drawable.jap6, R.drawable.jap7, R.drawable.jap8, R.drawable.jap9, R.drawable.jap10};
        pakImages = new int[]{R.drawable.pak0, R.drawable.pak2, R.drawable.pak3, R.drawable.pak4, R.drawable.pak5, R.drawable.pak6, R.drawable.pak7, R.drawable.pak8, R.drawable.pak9, R.drawable.pak10};
        ukImages = new int[]{R.drawable.spns0, R.drawable.spns2, R.drawable.spns3, R.drawable.spns4, R.drawable.spns5, R.drawable.spns6, R.drawable.spns7, R.drawable.spns8, R.drawable.spns9, R.drawable.spns10};
        camImages = new int[]{R.drawable.cam0, R.drawable.cam2, R.drawable.cam3, R.drawable.cam4, R.drawable.cam5, R.drawable.cam6, R.drawable.cam7, R.drawable.cam8, R.drawable.cam9, R.drawable.cam10};
        belImages = new int[]{R.drawable.bel0, R.drawable.bel2, R.drawable.bel3, R.drawable.bel4, R.drawable.bel5, R.drawable.bel6, R.drawable.bel7, R.drawable.bel8, R.drawable.bel9, R.drawable.bel10};
        canImages = new int[]{R.drawable.can0, R.drawable.can2, R.drawable.can3, R.drawable.can4, R.drawable.can5, R.drawable.can6, R.drawable.can7, R.drawable.can8, R.drawable.can9, R.drawable.can10};

        // Ten entries so the adapter can index backgrounds with the same row position it uses for
        // names and phones.
        backgroundImages = new int[]{R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox, R.drawable.bgbox};
        irelandAges = new String[]{"20 year", "22 year", "20 year", "24 year", "21 year", "22 year", "22 year", "20 year", "21 year", "23 year"};
        irelandCities = new String[]{"Abbeydorney", "Annacotty", "Balgriffin", "Ballintra", "Ballycullane", "Celbridge", "Clonoulty", "Dunshaughlin", "Dublin", "Irishtown"};
        chinaNames = new String[]{"Dongmei", "Ehuang", "Fenfang", "Anna", "Lanying", "Huifen", "Meihui", "Gangika", "Wenquian", "Qingge"};
        // Three independent draws from 0 to 9. With ten values, a repeat among three picks happens
        // with probability 1 - (10·9·8)/1000 = 0.28.
        firstIndex = new Random().nextInt(10);
        secondIndex = new Random().nextInt(10);
        thirdIndex = new Random().nextInt(10);
        // These lookups must follow setContentView, otherwise findViewById returns null and the
        // startAnimation calls below throw.
        layoutGirl1 = findViewById(R.id.ll1);
        layoutGirl2 = findViewById(R.id.ll2);
        layoutGirl3 = findViewById(R.id.ll3);
        imageGirl1 = findViewById(R.id.girl1);
        imageGirl2 = findViewById(R.id.girl2);
        imageGirl3 = findViewById(R.id.girl3);
        cardGirl1 = findViewById(R.id.cv1);
        cardGirl2 = findViewById(R.id.cv2);
        cardGirl3 = findViewById(R.id.cv3);
        nameGirl1Text = findViewById(R.id.girl1name);
        nameGirl2Text = findViewById(R.id.girl2name);
        nameGirl3Text = findViewById(R.id.girl3name);
        // One Animation instance is started on all three slot layouts.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dev_blink);
        layoutGirl1.startAnimation(anim);
        layoutGirl2.startAnimation(anim);
        layoutGirl3.startAnimation(anim);
        // Hide one card when two of the random picks are the same
        if (firstIndex == secondIndex || firstIndex == thirdIndex) {
            // Worked trace: with firstIndex 4, secondIndex 4, thirdIndex 7 this branch hides card
            // one and leaves the others. If all three match, only card one is hidden, because the
            // else-if chain stops at the first branch that fires.
            cardGirl1.setVisibility(View.INVISIBLE);
            nameGirl1Text.setVisibility(View.INVISIBLE);
        } else if (secondIndex == firstIndex || secondIndex == thirdIndex) {
            cardGirl2.setVisibility(View.INVISIBLE);
            nameGirl2Text.setVisibility(View.INVISIBLE);
        } else if (thirdIndex == firstIndex || thirdIndex == secondIndex) {
            cardGirl3.setVisibility(View.INVISIBLE);
            nameGirl3Text.setVisibility(View.INVISIBLE);
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Replaces the Bundle made by the field initializer, so each new onCreate starts with no
        // keys left over from earlier taps.
        extrasBundle = new Bundle();
        // Slot one calls the static openDetail with this activity, while slots two and three use
        // inner listener classes that share this activity's fields directly.
        layoutGirl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDetail(SquarePic_GirlsListActivity.this);

            }
        });
        // Both listeners are inner classes, so they read secondIndex, thirdIndex and the arrays at
        // tap time through this activity.
        layoutGirl2.setOnClickListener(new SecondGirlClickListener());
        layoutGirl3.setOnClickListener(new ThirdGirlClickListener());
        // Called last so the arrays the adapter and posted tasks read are already filled.
        setupGirlList();
    }

    /**
     * position is the tapped row index and is used directly into the current category's arrays,
     * which are the same arrays setupGirlList gave the adapter, so row n opens entry n.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, SquarePic_ConnectedDetailActivity.class);
        if (SquarePic_LiveStreamActivity.category == 0) {

            extrasBundle.putInt("image", indImages[position]);
            extrasBundle.putString("name", indNames[position]);
            extrasBundle.putString("age", indAges[position]);
            extrasBundle.putString("city", indCities[position]);
            // Unlike the card handlers, the number goes straight into extrasBundle, leaving
            // detailBundle and selectedPhone untouched.
            extrasBundle.putString("number", indPhones[position]);
        } else if (SquarePic_LiveStreamActivity.category == 1) {

            extrasBundle.putInt("image", pakImages[position]);
            extrasBundle.putString("name", pakNames[position]);
            extrasBundle.putString("age", pakAges[position]);
            extrasBundle.putString("city", pakCities[position]);
            extrasBundle.putString("number", pakPhones[position]);
        } else if (SquarePic_LiveStreamActivity.category == 2) {

            // Mirrors the category 2 pairing in setupGirlList: canImages for the picture, usa
            // arrays for the text.
            extrasBundle.putInt("image", canImages[position]);
            extrasBundle.putString("name", usaNames[position]);
            extrasBundle.putString("age", usaAges[position]);
            extrasBundle.putString("city", usaCities[position]);
            extrasBundle.putString("number", usaPhones[position]);
        } else if (SquarePic_LiveStreamActivity.category == 3) {

            extrasBundle.putInt("image", ausImages[position]);
            extrasBundle.putString("name", ausNames[position]);
            extrasBundle.putString("age", ausAges[position]);
            extrasBundle.putString("city", ausCities[position]);
            extrasBundle.putString("number", ausPhones[position]);
        } else if (SquarePic_LiveStreamActivity.category == 4) {

            extrasBundle.putInt("image", japImages[position]);
            extrasBundle.putString("name", japNames[position]);
            extrasBundle.putString("age", japAges[position]);
            extrasBundle.putString("city", japCities[position]);
            extrasBundle.putString("number", japPhones[position]);
        } else if (SquarePic_LiveStreamActivity.category == 5) {
            extrasBundle.putInt("image", camImages[position]);
            extrasBundle.putString("name", camNames[position]);
            extrasBundle.putString("age", camAges[position]);
            extrasBundle.putString("city", camCities[position]);
            extrasBundle.putString("number", camPhones[position]);
        } else if (SquarePic_LiveStreamActivity.category == 6) {
            // Same mixed arrays as the category 6 adapter, so the detail matches the row that was
            // tapped.
            extrasBundle.putInt("image", chinaImages[position]);
            extrasBundle.putString("name", chinaNames[position]);
            extrasBundle.putString("age", irelandAges[position]);
            extrasBundle.putString("city", irelandCities[position]);
            extrasBundle.putString("number", irelandPhones[position]);
        } else if (SquarePic_LiveStreamActivity.category == 7) {
            extrasBundle.putInt("image", ukImages[position]);
            extrasBundle.putString("name", ukNames[position]);
            extrasBundle.putString("age", ukAges[position]);
            extrasBundle.putString("city", ukCities[position]);
            extrasBundle.putString("number", ukPhones[position]);
        } else {
            extrasBundle.putInt("image", belImages[position]);
            extrasBundle.putString("name", belNames[position]);
            extrasBundle.putString("age", belAges[position]);
            extrasBundle.putString("city", belCities[position]);
            extrasBundle.putString("number", belPhones[position]);
        }
        // Copies the five keys into the intent; extrasBundle itself stays shared and keeps these
        // values until the next tap replaces them.
        intent.putExtras(extrasBundle);
        // Same hand-off as the card handlers, passing this activity as the context.
        FullscreenAdManager.showFrequencyCappedAdSecond(this, intent, true);
    }

    /**
     * Binds the ListView, installs the adapter for the current category and schedules the matching
     * card-filling task. The checks are separate ifs, not else-ifs, but at most one matches any
     * given value; for a category outside 0 to 8 neither an adapter nor a task is set, so the list
     * stays empty and the cards are never filled.
     */
    public final void setupGirlList() {
        girlListView = findViewById(R.id.girlslist);
        // Registered before any adapter is set, so taps go to onItemClick for every category.
        girlListView.setOnItemClickListener(this);
        if (SquarePic_LiveStreamActivity.category == 0) {
            // Passes names, phones, images and backgrounds as four parallel arrays; the adapter is
            // given no ages or cities, which onItemClick looks up itself.
            girlListView.setAdapter(new GirlsAdapter(indNames, indPhones, indImages, backgroundImages));
            // The no-argument Handler is bound to the thread running onCreate, the main thread, so
            // the task later touches views on the UI thread about 1000 ms after this call.
            new Handler().postDelayed(new ShowIndGirlsTask(), 1000);
        }
        if (SquarePic_LiveStreamActivity.category == 1) {
            girlListView.setAdapter(new GirlsAdapter(pakNames, pakPhones, pakImages, backgroundImages));
            new Handler().postDelayed(new ShowPakGirlsTask(), 1000);
        }
        if (SquarePic_LiveStreamActivity.category == 2) {
            girlListView.setAdapter(new GirlsAdapter(usaNames, usaPhones, canImages, backgroundImages));
            new Handler().postDelayed(new ShowUsaGirlsTask(), 1000);
        }
        if (SquarePic_LiveStreamActivity.category == 3) {
            girlListView.setAdapter(new GirlsAdapter(ausNames, ausPhones, ausImages, backgroundImages));
            new Handler().postDelayed(new ShowAusGirlsTask(), 1000);
        }
        if (SquarePic_LiveStreamActivity.category == 4) {
            girlListView.setAdapter(new GirlsAdapter(japNames, japPhones, japImages, backgroundImages));
            new Handler().postDelayed(new ShowJapGirlsTask(), 1000);
        }
        if (SquarePic_LiveStreamActivity.category == 5) {
            girlListView.setAdapter(new GirlsAdapter(camNames, camPhones, camImages, backgroundImages));
            new Handler().postDelayed(new ShowCamGirlsTask(), 1000);
        }
        if (SquarePic_LiveStreamActivity.category == 6) {
            // Category 6 list rows pair chinaNames with irelandPhones, matching the arrays its tap
            // handlers read.
            girlListView.setAdapter(new GirlsAdapter(chinaNames, irelandPhones, chinaImages, backgroundImages));
            new Handler().postDelayed(new ShowChinaGirlsTask(), 1000);
        }
        if (SquarePic_LiveStreamActivity.category == 7) {
            girlListView.setAdapter(new GirlsAdapter(ukNames, ukPhones, ukImages, backgroundImages));
            new Handler().postDelayed(new ShowUkGirlsTask(), 1000);
        }
        // Explicit check for 8, while the tap handlers reach the bel arrays through their else
        // branch.
        if (SquarePic_LiveStreamActivity.category == 8) {
            girlListView.setAdapter(new GirlsAdapter(belNames, belPhones, belImages, backgroundImages));
            new Handler().postDelayed(new ShowBelGirlsTask(), 1000);
        }
    }

    /**
     * Each Show task below is posted once from setupGirlList, one second after onCreate. It makes
     * the three slot layouts visible and fills images and names from one category's arrays at the
     * three stored indices; it leaves CardView and name visibility alone, so a card hidden by the
     * duplicate check stays hidden.
     */
    public class ShowUkGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            // Uses the same indices the slot click handlers read later, so the picture shown in a
            // slot is the entry that slot opens.
            imageGirl1.setImageResource(ukImages[firstIndex]);
            nameGirl1Text.setText(ukNames[firstIndex]);
            imageGirl2.setImageResource(ukImages[secondIndex]);
            nameGirl2Text.setText(ukNames[secondIndex]);
            imageGirl3.setImageResource(ukImages[thirdIndex]);
            nameGirl3Text.setText(ukNames[thirdIndex]);
        }
    }

    /**
     * Fills the slots for category 6 from the china image and name arrays only; the ireland arrays
     * come in only when a card is tapped.
     */
    public class ShowChinaGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            imageGirl1.setImageResource(chinaImages[firstIndex]);
            nameGirl1Text.setText(chinaNames[firstIndex]);
            imageGirl2.setImageResource(chinaImages[secondIndex]);
            nameGirl2Text.setText(chinaNames[secondIndex]);
            imageGirl3.setImageResource(chinaImages[thirdIndex]);
            nameGirl3Text.setText(chinaNames[thirdIndex]);
        }
    }

    /**
     * Category 2 task, drawing pictures from canImages and names from usaNames.
     */
    public class ShowUsaGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            // canImages index 0 to 9 lines up with usaNames, matching the adapter and both tap
            // paths.
            imageGirl1.setImageResource(canImages[firstIndex]);
            nameGirl1Text.setText(usaNames[firstIndex]);
            imageGirl2.setImageResource(canImages[secondIndex]);
            nameGirl2Text.setText(usaNames[secondIndex]);
            imageGirl3.setImageResource(canImages[thirdIndex]);
            nameGirl3Text.setText(usaNames[thirdIndex]);
        }
    }

    /**
     * Category 3 task over the aus arrays.
     */
    public class ShowAusGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            imageGirl1.setImageResource(ausImages[firstIndex]);
            nameGirl1Text.setText(ausNames[firstIndex]);
            imageGirl2.setImageResource(ausImages[secondIndex]);
            nameGirl2Text.setText(ausNames[secondIndex]);
            imageGirl3.setImageResource(ausImages[thirdIndex]);
            nameGirl3Text.setText(ausNames[thirdIndex]);
        }
    }

    /**
     * Category 5 task over the cam arrays.
     */
    public class ShowCamGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            imageGirl1.setImageResource(camImages[firstIndex]);
            nameGirl1Text.setText(camNames[firstIndex]);
            imageGirl2.setImageResource(camImages[secondIndex]);
            nameGirl2Text.setText(camNames[secondIndex]);
            imageGirl3.setImageResource(camImages[thirdIndex]);
            nameGirl3Text.setText(camNames[thirdIndex]);
        }
    }

    /**
     * Category 4 task over the jap arrays.
     */
    public class ShowJapGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            imageGirl1.setImageResource(japImages[firstIndex]);
            nameGirl1Text.setText(japNames[firstIndex]);
            imageGirl2.setImageResource(japImages[secondIndex]);
            nameGirl2Text.setText(japNames[secondIndex]);
            imageGirl3.setImageResource(japImages[thirdIndex]);
            nameGirl3Text.setText(japNames[thirdIndex]);
        }
    }

    /**
     * Category 1 task over the pak arrays.
     */
    public class ShowPakGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            imageGirl1.setImageResource(pakImages[firstIndex]);
            nameGirl1Text.setText(pakNames[firstIndex]);
            imageGirl2.setImageResource(pakImages[secondIndex]);
            nameGirl2Text.setText(pakNames[secondIndex]);
            imageGirl3.setImageResource(pakImages[thirdIndex]);
            nameGirl3Text.setText(pakNames[thirdIndex]);
        }
    }

    /**
     * Category 0 task over the ind arrays.
     */
    public class ShowIndGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            imageGirl1.setImageResource(indImages[firstIndex]);
            nameGirl1Text.setText(indNames[firstIndex]);
            imageGirl2.setImageResource(indImages[secondIndex]);
            nameGirl2Text.setText(indNames[secondIndex]);
            imageGirl3.setImageResource(indImages[thirdIndex]);
            nameGirl3Text.setText(indNames[thirdIndex]);
        }
    }

    /**
     * Category 8 task over the bel arrays; it is only posted when category is exactly 8.
     */
    public class ShowBelGirlsTask implements Runnable {
        @Override
        public void run() {
            layoutGirl1.setVisibility(View.VISIBLE);
            layoutGirl2.setVisibility(View.VISIBLE);
            layoutGirl3.setVisibility(View.VISIBLE);
            imageGirl1.setImageResource(belImages[firstIndex]);
            nameGirl1Text.setText(belNames[firstIndex]);
            imageGirl2.setImageResource(belImages[secondIndex]);
            nameGirl2Text.setText(belNames[secondIndex]);
            imageGirl3.setImageResource(belImages[thirdIndex]);
            nameGirl3Text.setText(belNames[thirdIndex]);
        }
    }


    /**
     * Handles a tap on slot two. Same steps as openDetail, but always indexing with secondIndex
     * and writing through the enclosing activity's fields instead of a passed-in reference.
     */
    public class SecondGirlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(SquarePic_GirlsListActivity.this, SquarePic_ConnectedDetailActivity.class);
            if (SquarePic_LiveStreamActivity.category == 0) {
                extrasBundle.putInt("image", indImages[secondIndex]);
                extrasBundle.putString("name", indNames[secondIndex]);
                extrasBundle.putString("age", indAges[secondIndex]);
                extrasBundle.putString("city", indCities[secondIndex]);
                // Aliases detailBundle to extrasBundle as in openDetail, so the number written
                // below also ends up in the intent.
                detailBundle = extrasBundle;
                selectedPhone = indPhones[secondIndex];
            } else if (SquarePic_LiveStreamActivity.category == 1) {
                extrasBundle.putInt("image", pakImages[secondIndex]);
                extrasBundle.putString("name", pakNames[secondIndex]);
                extrasBundle.putString("age", pakAges[secondIndex]);
                extrasBundle.putString("city", pakCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = pakPhones[secondIndex];
            } else if (SquarePic_LiveStreamActivity.category == 2) {
                // Category 2 again pairs canImages with the usa text arrays so slot two's detail
                // matches its displayed picture.
                extrasBundle.putInt("image", canImages[secondIndex]);
                extrasBundle.putString("name", usaNames[secondIndex]);
                extrasBundle.putString("age", usaAges[secondIndex]);
                extrasBundle.putString("city", usaCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = usaPhones[secondIndex];
            } else if (SquarePic_LiveStreamActivity.category == 3) {
                extrasBundle.putInt("image", ausImages[secondIndex]);
                extrasBundle.putString("name", ausNames[secondIndex]);
                extrasBundle.putString("age", ausAges[secondIndex]);
                extrasBundle.putString("city", ausCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = ausPhones[secondIndex];
            } else if (SquarePic_LiveStreamActivity.category == 4) {
                extrasBundle.putInt("image", japImages[secondIndex]);
                extrasBundle.putString("name", japNames[secondIndex]);
                extrasBundle.putString("age", japAges[secondIndex]);
                extrasBundle.putString("city", japCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = japPhones[secondIndex];
            } else if (SquarePic_LiveStreamActivity.category == 5) {
                extrasBundle.putInt("image", camImages[secondIndex]);
                extrasBundle.putString("name", camNames[secondIndex]);
                extrasBundle.putString("age", camAges[secondIndex]);
                extrasBundle.putString("city", camCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = camPhones[secondIndex];
            } else if (SquarePic_LiveStreamActivity.category == 6) {
                extrasBundle.putInt("image", chinaImages[secondIndex]);
                extrasBundle.putString("name", chinaNames[secondIndex]);
                extrasBundle.putString("age", irelandAges[secondIndex]);
                extrasBundle.putString("city", irelandCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = irelandPhones[secondIndex];
            } else if (SquarePic_LiveStreamActivity.category == 7) {
                extrasBundle.putInt("image", ukImages[secondIndex]);
                extrasBundle.putString("name", ukNames[secondIndex]);
                extrasBundle.putString("age", ukAges[secondIndex]);
                extrasBundle.putString("city", ukCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = ukPhones[secondIndex];
            } else {
                extrasBundle.putInt("image", belImages[secondIndex]);
                extrasBundle.putString("name", belNames[secondIndex]);
                extrasBundle.putString("age", belAges[secondIndex]);
                extrasBundle.putString("city", belCities[secondIndex]);
                detailBundle = extrasBundle;
                selectedPhone = belPhones[secondIndex];
            }
            // selectedPhone was set in whichever branch ran, so it always belongs to secondIndex
            // in the current category.
            detailBundle.putString("number", selectedPhone);
            // The intent takes a copy of the keys at this moment, including the number just added.
            intent.putExtras(extrasBundle);

            // Qualified with the outer class because inside this listener this would be the
            // listener, not the activity.
            FullscreenAdManager.showFrequencyCappedAdSecond(SquarePic_GirlsListActivity.this, intent, true);
        }
    }


    /**
     * Handles a tap on slot three, same steps as SecondGirlClickListener but indexing with
     * thirdIndex.
     */
    public class ThirdGirlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(SquarePic_GirlsListActivity.this, SquarePic_ConnectedDetailActivity.class);
            if (SquarePic_LiveStreamActivity.category == 0) {
                extrasBundle.putInt("image", indImages[thirdIndex]);
                extrasBundle.putString("name", indNames[thirdIndex]);
                extrasBundle.putString("age", indAges[thirdIndex]);
                extrasBundle.putString("city", indCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = indPhones[thirdIndex];
            } else if (SquarePic_LiveStreamActivity.category == 1) {
                extrasBundle.putInt("image", pakImages[thirdIndex]);
                extrasBundle.putString("name", pakNames[thirdIndex]);
                extrasBundle.putString("age", pakAges[thirdIndex]);
                extrasBundle.putString("city", pakCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = pakPhones[thirdIndex];
            } else if (SquarePic_LiveStreamActivity.category == 2) {
                extrasBundle.putInt("image", canImages[thirdIndex]);
                extrasBundle.putString("name", usaNames[thirdIndex]);
                extrasBundle.putString("age", usaAges[thirdIndex]);
                extrasBundle.putString("city", usaCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = usaPhones[thirdIndex];
            } else if (SquarePic_LiveStreamActivity.category == 3) {
                extrasBundle.putInt("image", ausImages[thirdIndex]);
                extrasBundle.putString("name", ausNames[thirdIndex]);
                extrasBundle.putString("age", ausAges[thirdIndex]);
                extrasBundle.putString("city", ausCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = ausPhones[thirdIndex];
            } else if (SquarePic_LiveStreamActivity.category == 4) {
                extrasBundle.putInt("image", japImages[thirdIndex]);
                extrasBundle.putString("name", japNames[thirdIndex]);
                extrasBundle.putString("age", japAges[thirdIndex]);
                extrasBundle.putString("city", japCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = japPhones[thirdIndex];
            } else if (SquarePic_LiveStreamActivity.category == 5) {
                extrasBundle.putInt("image", camImages[thirdIndex]);
                extrasBundle.putString("name", camNames[thirdIndex]);
                extrasBundle.putString("age", camAges[thirdIndex]);
                extrasBundle.putString("city", camCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = camPhones[thirdIndex];
            } else if (SquarePic_LiveStreamActivity.category == 6) {
                extrasBundle.putInt("image", chinaImages[thirdIndex]);
                extrasBundle.putString("name", chinaNames[thirdIndex]);
                extrasBundle.putString("age", irelandAges[thirdIndex]);
                extrasBundle.putString("city", irelandCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = irelandPhones[thirdIndex];
            } else if (SquarePic_LiveStreamActivity.category == 7) {
                extrasBundle.putInt("image", ukImages[thirdIndex]);
                extrasBundle.putString("name", ukNames[thirdIndex]);
                extrasBundle.putString("age", ukAges[thirdIndex]);
                extrasBundle.putString("city", ukCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = ukPhones[thirdIndex];
            } else {
                extrasBundle.putInt("image", belImages[thirdIndex]);
                extrasBundle.putString("name", belNames[thirdIndex]);
                extrasBundle.putString("age", belAges[thirdIndex]);
                extrasBundle.putString("city", belCities[thirdIndex]);
                detailBundle = extrasBundle;
                selectedPhone = belPhones[thirdIndex];
            }
            // Adds the slot three phone to the shared bundle after the branch has chosen it.
            detailBundle.putString("number", selectedPhone);
            intent.putExtras(extrasBundle);

            // Hands the finished intent to the ad manager with the activity as context, like the
            // other two card handlers.
            FullscreenAdManager.showFrequencyCappedAdSecond(SquarePic_GirlsListActivity.this, intent, true);
        }
    }
}
