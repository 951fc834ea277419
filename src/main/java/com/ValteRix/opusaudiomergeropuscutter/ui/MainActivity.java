/*
 * Hosts the app's home screen, with two tabs listing the .mp3 files found under the app's Combine
 * and Cut folders, buttons that open the merge, cut and browse screens, a navigation drawer, and
 * an exit dialog shown on Back. onCreate wires everything in a fixed order: it creates the folders
 * if permission is granted, looks up the views, starts two background scans that fill the tab
 * lists, and then sets up the drawer, the buttons and the exit dialog. It finally loads AdMob and
 * Facebook Audience Network banners and interstitials, each network serving as the fallback for
 * the other. Tab switching goes through displayInterstitial, which shares the status and count
 * fields with the interstitial close listeners.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.Adapter.Adapter_Cut_Combine;
import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.utils.Permission_Class;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import java.io.File;
import java.util.ArrayList;

/**
 * Only one tab layout is visible at a time: mergerlayout for merged files and cutlayout for cut
 * files. The same colour-and-visibility block for the selected tab is repeated in
 * displayInterstitial and in both interstitial close listeners, so a change to tab styling has to
 * be made in all of them.
 */
public class MainActivity extends AppCompatActivity {

    private String file_Pattern;
    private RecyclerView recyclerView_comb;
    /**
     * Paths found by Search_Dir_for_comb. The list is cleared and refilled on the background
     * thread of showList_combine, and the same instance is handed to the combine adapter rather
     * than a copy.
     */
    ArrayList<String> arrayList =new ArrayList<>();
    /**
     * Counterpart of arrayList for the Cut folder, filled by Search_Dir_for_cut and handed to the
     * cut adapter.
     */
    ArrayList<String> arrayList2 =new ArrayList<>();
    private RecyclerView recyclerView_cut;
    FloatingActionButton Btn_join_opus,Btn_Cut_Opus,Btn_Brows_file;
    private TextView tex_combin_file_status,tex_cut_file_status;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    TextView merge,cut;
    View merge_line,cut_line;
    RelativeLayout mergerlayout,cutlayout;
    ImageView icon1,icon2;

    //////////////-------------Exit dialog--------------------////////////////

    Dialog exit_dialog;

    ////---------------ADS SECTION----------------/////////

    AdView adView;
    /**
     * Holds the Facebook banner. It is hidden once the AdMob banner loads and shown only after the
     * AdMob banner fails.
     */
    LinearLayout adContainer;

    InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdView mAdView;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Pending tab choice: "a1" means the merge tab and "a2" means the cut tab. It is set by the
     * tab click listeners before displayInterstitial runs, and read again by the interstitial
     * close callbacks, which apply the tab after the ad is closed.
     */
    String status;

    /**
     * Switches to the tab named by status, showing an interstitial on every fourth call. When an
     * ad is shown, the tab is not switched here; the ad's close listener switches it. When no ad
     * is ready, both networks are asked to load and the tab is switched at once.
     */
    public void displayInterstitial()
    {
        // count is static, so it keeps its value across activity instances. Starting from 0, calls
        // 1 to 3 raise it to 1, 2 and 3 and only switch tabs; call 4 makes it 4, which passes the
        // check, and count goes back to 0.
        count++;
        if(count>3){
            // AdMob is tried first and Facebook second. Only one ad is shown per qualifying call.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if(interstitialAd!=null&&interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                // Neither ad was ready, so both are requested for the next qualifying call, and
                // the tab switch below happens immediately because no close callback will fire.
                interstitialAd.loadAd();
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                if (status.equals("a1")) {
                    merge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    merge.setTextColor(getResources().getColor(R.color.white));
                    cut.setBackgroundColor(getResources().getColor(R.color.white));
                    cut.setTextColor(getResources().getColor(R.color.colorBlack));
                    merge_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                    cut_line.setBackgroundColor(getResources().getColor(R.color.white));

                    mergerlayout.setVisibility(View.VISIBLE);
                    cutlayout.setVisibility(View.GONE);
                } else if (status.equals("a2")) {
                    merge.setBackgroundColor(getResources().getColor(R.color.white));
                    merge.setTextColor(getResources().getColor(R.color.colorBlack));
                    cut.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    cut.setTextColor(getResources().getColor(R.color.white));
                    merge_line.setBackgroundColor(getResources().getColor(R.color.white));
                    cut_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));

                    mergerlayout.setVisibility(View.GONE);
                    cutlayout.setVisibility(View.VISIBLE);

                }

            }
            // The counter resets whether or not an ad was actually shown, so the next ad attempt
            // comes four clicks later.
            count=0;
        }else{

            // Fewer than four clicks since the last reset: the tab changes directly and no ad is
            // involved.
            if (status.equals("a1")) {

                merge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                merge.setTextColor(getResources().getColor(R.color.white));
                cut.setBackgroundColor(getResources().getColor(R.color.white));
                cut.setTextColor(getResources().getColor(R.color.colorBlack));
                merge_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                cut_line.setBackgroundColor(getResources().getColor(R.color.white));

                mergerlayout.setVisibility(View.VISIBLE);
                cutlayout.setVisibility(View.GONE);


            } else if (status.equals("a2")) {

                merge.setBackgroundColor(getResources().getColor(R.color.white));
                merge.setTextColor(getResources().getColor(R.color.colorBlack));
                cut.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                cut.setTextColor(getResources().getColor(R.color.white));
                merge_line.setBackgroundColor(getResources().getColor(R.color.white));
                cut_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));

                mergerlayout.setVisibility(View.GONE);
                cutlayout.setVisibility(View.VISIBLE);

            }

        }

    }

    /////////// --------------- Folder Create Path -------------- //////////

    private String root_folder_path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Opus Manager/";
    /**
     * Same folder that create_Folder makes as root_folder_path plus "Temp/". onCreate empties it
     * on every launch.
     */
    private String temp= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Opus Manager/Temp/";


    /**
     * Releases only the two Facebook ad objects. Both may still be null if the AdMob banner never
     * failed or onCreate did not reach the interstitial setup, hence the checks.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Looked up first because the AdMob banner listener set near the end of onCreate toggles
        // this container.
        adContainer = (LinearLayout) findViewById(R.id.banner_container1);

        // The initialization callback is left empty; ad requests below are issued without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        /////// ------------ Get All Permission ------------- ///////////////

        final boolean result = Permission_Class.checkPermission(MainActivity.this);

        // The permission result is read once here and also captured by the browse button listener,
        // so that button keeps this launch-time answer until the activity is recreated.
        if (result) {
            create_Folder(); ///------------------- If Permission Granted then folder will created on sdcard.---------------//
        }

        // Must run before showList_combine and showList_cut, because their onPostExecute blocks
        // use the recycler views and status text views assigned here.
        Initial_Ref(); ///-----------------All Initialization ------------------//


        ///--------------file Pattern (.mp3) For Add Mp3 File in Recycler View Use with Search_Dir Method. Defind Extention .mp3 ------------///

        file_Pattern=".mp3";


        ///------------Get All Combine Mp3 Files-------------------///
        showList_combine();   ///----------------. All Top ListView Section OPUS File Show After All Combine .----------------------///
        // Both scans run in the background, and their onPostExecute blocks run on the main thread
        // only after onCreate returns. That is why icon1 and icon2, which are assigned a few lines
        // later, are already set when the result blocks touch them.
        showList_cut();


        //////// -----------------  Toolbar Setting Section ------------------- //////////

        toolbar.setTitle("");
        // setSupportActionBar has to come before getSupportActionBar is used in the drawer section
        // below, otherwise that call has no action bar to return.
        setSupportActionBar(toolbar);
        navigationView.inflateHeaderView(R.layout.nav_header);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // These tab views are looked up here rather than in Initial_Ref, so they are null until
        // this point; displayInterstitial depends on them being set.
        merge = (TextView) findViewById(R.id.merge);
        cut = (TextView) findViewById(R.id.cut);
        merge_line = findViewById(R.id.merge_line);
        cut_line= findViewById(R.id.cut_line);
        mergerlayout = (RelativeLayout) findViewById(R.id.mergerlayout);
        cutlayout = (RelativeLayout) findViewById(R.id.cutlayout);
        icon1 = (ImageView) findViewById(R.id.icon1);
        icon2 = (ImageView) findViewById(R.id.icon2);

        // Initial state: the merge tab is selected and its layout shown. This matches what status
        // "a1" produces, although status itself stays null until the first tab click.
        merge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        merge.setTextColor(getResources().getColor(R.color.white));
        cut.setBackgroundColor(getResources().getColor(R.color.white));
        cut.setTextColor(getResources().getColor(R.color.colorBlack));

        merge_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        cut_line.setBackgroundColor(getResources().getColor(R.color.white));

        mergerlayout.setVisibility(View.VISIBLE);
        cutlayout.setVisibility(View.GONE);

        // Each tab click records the requested tab and then goes through the ad counter; the tab
        // changes either immediately or when the shown ad is closed.
        merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status="a1";
                displayInterstitial();
            }
        });
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status="a2";
                displayInterstitial();
            }
        });



        //////// -----------------  Navigation Drawer Setting Section ------------------- //////////

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                user_menu_selector(menuItem);
                // Returning false leaves the tapped item unhighlighted in the drawer. The action
                // itself has already run in user_menu_selector.
                return false;
            }
        });

        //////// -----------------  Merger Opus File Button ------------------- //////////

        Btn_join_opus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the browse button, which uses the launch-time result, this button checks
                // the permission again on every click and does nothing when it is not granted.
                boolean st= Permission_Class.checkPermission(MainActivity.this);
                if (st==true) {

                    Intent intent=new Intent(MainActivity.this,Show_All_OPUS_For_Combin_Activity.class);
                    startActivity(intent);
                }
            }
        });

        //////// -----------------  Cut Opus File Button ------------------- //////////

        Btn_Cut_Opus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean st= Permission_Class.checkPermission(MainActivity.this);
                if (st==true) {
                    Intent intent = new Intent(MainActivity.this, Show_Opus_For_Cut_Activity.class);
                    startActivity(intent);
                }

            }
        });

        //////// -----------------  Browse OPUS File Button ------------------- //////////

        Btn_Brows_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result is the permission state from onCreate, so granting permission later does
                // not enable browsing until the activity is recreated.
                if (result)
                {
                    pickFile();
                }
            }
        });



        //////// -----------------  Delete Temp file------------------- //////////


        File[] f=(new File(temp)).listFiles();
        // listFiles returns null when Temp does not exist, for example when permission was refused
        // and create_Folder never ran. Only direct entries are deleted, so a non-empty subfolder
        // stays and its delete prints false.
        if (f!=null){
            for (int i=0;i<f.length;i++){
                System.out.println((f[i].getAbsolutePath()));
                System.out.println(f[i].delete());
            }
        }


        /////////------------------ Exit dialog codes ----------------------//////

        exit_dialog=new Dialog(this);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is built once per activity, and onBackPressed only shows it. Its button
        // listeners are attached here, right after setContentView, because the buttons come from
        // the dialog's own layout.
        exit_dialog.setCancelable(true);
        exit_dialog.setContentView(R.layout.dlg_exit1);

        RelativeLayout app01,app11;

        app01= exit_dialog.findViewById(R.id.app01);
        app11=exit_dialog.findViewById(R.id.app11);


        app01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of these tiles opens a store listing through a market: URI. None of them
                // falls back to a web link, unlike Rate_Us.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.opustomp3converter"));
                startActivity(rateIntent);
            }
        });
        app11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.mygloceryappshoppinglist"));
                startActivity(rateIntent);
            }
        });



        RelativeLayout app1,app2,app3,app4;

        app1= exit_dialog.findViewById(R.id.app1);
        app2=exit_dialog.findViewById(R.id.app2);
        app3= exit_dialog.findViewById(R.id.app3);
        app4= exit_dialog.findViewById(R.id.app4);


        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.smartkeylogger"));
                startActivity(rateIntent);
            }
        });
        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.mhtviewerandcreator"));
                startActivity(rateIntent);
            }
        });
        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.keepbookmarksmanager"));
                startActivity(rateIntent);
            }
        });
        app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.web_to_pdf_image_text"));
                startActivity(rateIntent);
            }
        });

        LinearLayout rateus= exit_dialog.findViewById(R.id.rateus);
        LinearLayout nothanks= exit_dialog.findViewById(R.id.nothnks);

        // Opens this app's own store page, built from getPackageName, and leaves the dialog open.
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateIntent);
            }
        });

        // finishAffinity closes every activity in this task, not just this one, so Back from the
        // home screen exits the whole app.
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
                finishAffinity();
                finish();
            }
        });



        /////// ------------------ Admob Banner Adds Codes ----------------///////

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The AdMob banner is requested first; its listener below decides whether the Facebook
        // container is shown.
        mAdView.loadAd(adRequest);


        //------------------To bind the banner onto the view-----------------------

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // A successful AdMob banner hides the Facebook container, so only one banner
                // shows.
                adContainer.setVisibility(View.GONE);
                //---------------ALL ADS HIDE WHEN ADS LOADED

            }
            @Override
            public void onAdFailedToLoad(int i) {

                // The banner of an earlier failure is released and taken out before its successor.
                if (adView != null) {
                    adView.destroy();
                }
                adContainer.removeAllViews();
                // A new Facebook banner is built on each AdMob failure, using the unit id from the
                // fbanner string resource, and is added to the emptied container.
                adView = new AdView(MainActivity.this, getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);

                adContainer.setVisibility(View.VISIBLE);
                //---------------ALL ADS SHOW WHEN ADMOB ADS FAILED TO LOADED


                adContainer.addView(adView);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // When the Facebook fallback loads, the AdMob view is hidden so it does
                        // not keep its space beside it.
                        mAdView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                adView.loadAd();

            }
        });


        // Prepare the Interstitial Ad
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // Prepare the Interstitial Ad
        mInterstitialAd.setAdUnitId(getString(R.string.interstil));

        // Request for Ads
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest1);


        // Close listener for the AdMob interstitial. It prepares the next ad and then applies the
        // tab saved in status, completing the switch that displayInterstitial put off while the ad
        // was showing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();



                // Code to be executed when when the interstitial ad is closed.
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    // A new request is made only when none is in flight and none is ready, so
                    // closing an ad never stacks a second load.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
                // status was set by a tab click before the ad appeared, so it names the tab the
                // user asked for.
                if (status.equals("a1")) {

                    merge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    merge.setTextColor(getResources().getColor(R.color.white));
                    cut.setBackgroundColor(getResources().getColor(R.color.white));
                    cut.setTextColor(getResources().getColor(R.color.colorBlack));

                    merge_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                    cut_line.setBackgroundColor(getResources().getColor(R.color.white));

                    mergerlayout.setVisibility(View.VISIBLE);
                    cutlayout.setVisibility(View.GONE);

                } else if (status.equals("a2")) {

                    merge.setBackgroundColor(getResources().getColor(R.color.white));
                    merge.setTextColor(getResources().getColor(R.color.colorBlack));
                    cut.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    cut.setTextColor(getResources().getColor(R.color.white));
                    merge_line.setBackgroundColor(getResources().getColor(R.color.white));
                    cut_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));

                    mergerlayout.setVisibility(View.GONE);
                    cutlayout.setVisibility(View.VISIBLE);

                }

            }
        });



        /////// ------------------ FaceBook FullScreen Adds Codes ----------------///////

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fintrestail));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Facebook interstitials are single-use, so a fresh load starts as soon as one is
                // dismissed, and then the pending tab switch is applied as in the AdMob listener.
                interstitialAd.loadAd();


                if (status.equals("a1")) {

                    merge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    merge.setTextColor(getResources().getColor(R.color.white));
                    cut.setBackgroundColor(getResources().getColor(R.color.white));
                    cut.setTextColor(getResources().getColor(R.color.colorBlack));

                    merge_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                    cut_line.setBackgroundColor(getResources().getColor(R.color.white));

                    mergerlayout.setVisibility(View.VISIBLE);
                    cutlayout.setVisibility(View.GONE);

                } else if (status.equals("a2")) {

                    merge.setBackgroundColor(getResources().getColor(R.color.white));
                    merge.setTextColor(getResources().getColor(R.color.colorBlack));
                    cut.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    cut.setTextColor(getResources().getColor(R.color.white));
                    merge_line.setBackgroundColor(getResources().getColor(R.color.white));
                    cut_line.setBackgroundColor(getResources().getColor(R.color.colorBlack));

                    mergerlayout.setVisibility(View.GONE);
                    cutlayout.setVisibility(View.VISIBLE);

                }


            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });

        // The first Facebook load starts here. displayInterstitial reloads it when it is not
        // ready.
        interstitialAd.loadAd();

    }

    /**
     * Counts tab clicks since the last ad attempt. Because it is static, the count carries over
     * when the activity is recreated.
     */
    static int count = 0;

    ////---------- This method Is For Create Folder On sdcard------------/////

    private void create_Folder() {

        // mkdir creates only one level, so the root folder has to be made before Combine, Cut and
        // Temp inside it. If the root cannot be created, the three subfolder calls fail as well.
        File f1=new File(root_folder_path);
        if(!f1.exists())
            f1.mkdir();

        File f2=new File((root_folder_path +"Combine/"));
        if(!f2.exists())
            f2.mkdir();

        File f3=new File((root_folder_path +"Cut/"));
        if(!f3.exists())
            f3.mkdir();

        File f4=new File((root_folder_path +"Temp/"));
        if(!f4.exists())
            f4.mkdir();
    }



    ////// --------- file picker Material Theme ------------//////////

    private void pickFile() {
        // Request code 1 is the value onActivityResult checks. Hidden files are listed, and
        // directories are filtered by the picker's file filter.
        new MaterialFilePicker()
                .withActivity(this)
                .withRequestCode(1)
                .withHiddenFiles(true) // Show hidden files and folders
                .withFilterDirectories(true) // Filters listed directories by a file filter
                .withTitle("Sample title")
                .withHiddenFiles(true)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to a completed pick from pickFile; cancelled picks and other request codes
        // are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("result_file_path");
            /////// --------- Check only OPUS Files are select. -----------------//////
            if (filePath.endsWith("opus")) {
                // The test is a plain suffix match on the returned path: "/music/a.opus" opens the
                // cut screen with that path, while "/music/a.mp3" shows the error dialog, whose
                // Try button reopens the picker.
                Intent intent = new Intent(this, Cut_Opus_Activity.class);
                intent.putExtra("path", filePath);
                startActivity(intent);
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Error!");
                builder.setMessage("Please select OPUS file only, Selected file not supported.");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Try",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                pickFile();
                            }
                        });
                builder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alert = builder.create();
                alert.show();

                // Gives the error dialog's window a white background, applied once the dialog is
                // shown.
                alert.getWindow().setBackgroundDrawableResource(android.R.color.white);

            }

        }
    }

    ////// ----------- Initialization below code ---------------/////
    private void Initial_Ref() {
        // Looks up only the toolbar, drawer, buttons, status texts and recycler views. The tab
        // views are looked up later in onCreate.
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        navigationView= (NavigationView) findViewById(R.id.navigation_view); //findById  for navi view menu
        drawerLayout=(DrawerLayout) findViewById(R.id.drawer);  // navi draw. layout
        Btn_Cut_Opus=(FloatingActionButton) findViewById(R.id.cute);  //// opus cut button
        Btn_join_opus=(FloatingActionButton) findViewById(R.id.join_opus); //// opus combine button
        Btn_Brows_file=(FloatingActionButton) findViewById(R.id.brows); //Floating button for browse files
        tex_combin_file_status=(TextView) findViewById(R.id.combined_file_status); ///// status on backgraond if new installation then they show this.
        tex_cut_file_status=(TextView) findViewById(R.id.cut_file_status);
        recyclerView_comb=(RecyclerView) findViewById(R.id.recycler_View);  //// file view combine (middle top page)
        recyclerView_cut=(RecyclerView) findViewById(R.id.recycler_View_cut); ///file view cut (middle top page)
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour: the activity is not finished here. Leaving happens
        // only through the dialog's No Thanks button.
        exit_dialog.show();

    }


    //////// ---------- This Method For Show Mp3 File On Top List view, After Combine File -------------/////

    private void showList_combine() {

        // Scans the Combine folder tree off the main thread, then on the main thread shows either
        // the list or the empty-state text and icon.
        new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected Void doInBackground(Void... params)
            {
                arrayList.clear();

                Search_Dir_for_comb(new File(Environment.getExternalStorageDirectory()+"/Opus Manager/Combine/"));
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // A non-empty result installs a new adapter over arrayList each time this runs,
                // which is how Refresh updates the list.
                if (arrayList.size()>0) {

                    recyclerView_comb.setHasFixedSize(true);
                    recyclerView_comb.setLayoutManager(new LinearLayoutManager(MainActivity.this));

                    Adapter_Cut_Combine recyclerView_adapter_list = new Adapter_Cut_Combine(arrayList, MainActivity.this);
                    recyclerView_comb.setAdapter(recyclerView_adapter_list);
                    tex_combin_file_status.setVisibility(View.GONE);
                    icon1.setVisibility(View.GONE);

                } else {

                    // With no files, the list is hidden and the "no files found" text and icon are
                    // shown. Nothing in this method makes the list visible again if a later scan
                    // finds files.
                    recyclerView_comb.setVisibility(View.GONE);
                    tex_combin_file_status.setText("no files found ...");
                    tex_combin_file_status.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);

                }
            }
        }.execute();
    }

    private void showList_cut() {

        // Same flow as showList_combine, but scanning the Cut folder into arrayList2 and driving
        // the cut tab's views.
        new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected Void doInBackground(Void... params)
            {
                arrayList2.clear();

                Search_Dir_for_cut(new File(Environment.getExternalStorageDirectory()+"/Opus Manager/Cut/"));
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (arrayList2.size()>0) {

                    recyclerView_cut.setHasFixedSize(true);
                    recyclerView_cut.setLayoutManager(new LinearLayoutManager(MainActivity.this));

                    Adapter_Cut_Combine recyclerView_adapter_list = new Adapter_Cut_Combine(arrayList2, MainActivity.this);
                    recyclerView_cut.setAdapter(recyclerView_adapter_list);
                    tex_cut_file_status.setVisibility(View.GONE);
                    icon2.setVisibility(View.GONE);
                } else {

                    recyclerView_cut.setVisibility(View.GONE);
                    tex_cut_file_status.setText("no files found ...");
                    tex_cut_file_status.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);

                }
            }
        }.execute();
    }

    ////////// --------- refresh operation for combine and cut files --------- ///////////

    public void Refresh(){

        // Reruns the Combine scan and rebuilds that list's adapter; Refresh2 does the same for the
        // Cut list.
        showList_combine(); //// reloads the combined files list
    }
    public void Refresh2(){

        showList_cut(); //// reloads the cut files list
    }

    //////////////// ----------------Recursive search for files matching file_Pattern----------------- /////
    public void Search_Dir_for_comb(File dir) {


        // Depth-first walk: subfolders are searched recursively and matching files are appended to
        // arrayList in listFiles order. An unreadable or missing folder gives null and adds
        // nothing.
        File listFile[] = dir.listFiles();

        if (listFile!= null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    Search_Dir_for_comb(listFile[i]);
                } else {
                    // endsWith is case-sensitive: with file_Pattern ".mp3", "a.mp3" is added but
                    // "a.MP3" is not.
                    if (listFile[i].getName().endsWith(file_Pattern)) {
                        arrayList.add(listFile[i].getPath());
                    }

                }
            }
        }
    }

    /**
     * Same walk as Search_Dir_for_comb, but appending to arrayList2 for the cut list.
     */
    public void Search_Dir_for_cut(File dir) {


        File listFile[] = dir.listFiles();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    Search_Dir_for_cut(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(file_Pattern)) {
                        arrayList2.add(listFile[i].getPath());
                    }

                }
            }
        }
    }


    ///////////// ---------- Navigation Drawer Method ----------- ///////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the drawer toggle take the toolbar's home button and open or close the drawer.
        // Other items go to the default handling.
        if(actionBarDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    private void user_menu_selector(MenuItem item) {
        // Item ids with no matching case do nothing.
        switch (item.getItemId()){

            case R.id.home:  ///// HOME button on navigation drawer layout
                // Restarts the home screen by finishing this instance and launching the intent
                // that started it. The new instance runs onCreate again, which rescans both
                // folders and clears Temp.
                finish();
                startActivity(getIntent());
                break;

            case R.id.rate:  ///// rate button on navigation drawer layout
                Rate_Us();
                break;

            case R.id.other_app:  ///// other_app button on navigation drawer layout
                Goto_More_App();
                break;

            case R.id.share:      ///// share button on navigation drawer layout
                Share_App();
                break;
        }
    }

    private void Rate_Us() {

        try {
            // Tries the store app through a market: URI first. If no app handles it,
            // ActivityNotFoundException triggers the web page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void Share_App() {
        // Sends plain text: the app title as the subject and a store link built from this package
        // name as the body, offered through a chooser.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Opus Cutter - Opus Merger";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        String app_link="https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT,app_link);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void Goto_More_App() {

        // Opens a store search for one publisher, falling back to the equivalent web search when
        // no app can handle the market: URI.
        Uri uri = Uri.parse("market://search?q=pub:ExampleDev");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:ExampleDev")));
        }
    }
}
