/*
 * Runs an offline music player screen over a fixed list of 23 tracks, with play, pause, next,
 * previous, shuffle and repeat controls, a seek bar with time labels and a media notification.
 * Alongside the player it sets up banner and interstitial ads, push notifications and a consent
 * check. Each track is a raw resource found by the name "music" plus its 1-based number, and that
 * number is kept through sharedPreferences. Every path that starts a track writes that number,
 * replaces the one static MediaPlayer, then calls changeSeekBar and notification. changeSeekBar
 * re-posts itself every second while audio plays and, when a track stops while the pause flag is
 * clear, either repeats it or advances to the next. The pause, background, killed, shuffle, repeat
 * and count flags are shared by all methods through Preferences, and checkAds reads the track
 * number and the background flag to decide when an interstitial may appear.
 */
package net.mivorio.dev859428.app977687;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

import net.mivorio.dev859428.app977687.Service.OnClearFromRecentService;

/**
 * All player state lives here, but only mediaPlayer is static, so it can outlive one instance of
 * this activity and be seen by the next one in the same process.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Tag used by the consent flow logs; the other logs pass their own literal tags.
     */
    private static final String TAG = "MainActivity ----- : " ;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Track list given to the adapter; entry i is track number i+1, so every lookup by stored id
     * uses id - 1.
     */
    private ArrayList<ItemProperty> titleArrays;
    /**
     * Holds the flags shared across methods; every getter and setter here is called with the
     * application context.
     */
    Preferences sharedPreferences;
    DatabaseReference databaseReference;
    String bannerID, interstitialID;
    ImageView btn_play,btn_next, btn_previous, btn_shuffle, btn_repeat ;
    LinearLayout rate_us ;
    SeekBar seekBar ;
    TextView tv_currentTime, tv_duration, tv_title  ;
    Handler handler ;
    /**
     * The pending seek bar tick, kept so changeSeekBar can remove it before posting a new one.
     */
    Runnable runnable;
    public static MediaPlayer mediaPlayer ;
    /**
     * Resource id chosen by next() or previous() and then passed to MediaPlayer.create.
     */
    int musicResId ;
    NotificationManager notificationManager;
    /**
     * Stays null until the interstitial id arrives from the database, so checkAds can run before
     * it exists.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept in a field because the form loads asynchronously and showform reaches it later from the
     * load callback.
     */
    ConsentForm form  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before any listener is set up, since every callback below reads or writes it.
        sharedPreferences = new Preferences() ;
        btn_play = findViewById(R.id.btn_play);
        btn_next = findViewById(R.id.btn_next) ;
        btn_previous = findViewById(R.id.btn_previous);
        btn_shuffle = findViewById(R.id.btn_shuffle);
        btn_repeat = findViewById(R.id.btn_repeat);
        seekBar = findViewById(R.id.seekbar) ;
        rate_us = findViewById(R.id.rate_us);
        tv_currentTime = findViewById(R.id.tv_currentTime) ;
        tv_duration = findViewById(R.id.tv_duration) ;
        tv_title = findViewById(R.id.tv_title) ;
        // Created on the main thread, so the posted seek bar ticks run on the UI thread and can
        // touch views.
        handler = new Handler();

        //  get reference from database Admob
        databaseReference = FirebaseDatabase.getInstance().getReference("admob") ;
        // Both ad unit ids are read from the same child node, one key each.
        DatabaseReference bannerId = databaseReference.child("-MIKC2EmXCoRT8pnm6HI").child("bannerId") ;
        DatabaseReference interstitialId = databaseReference.child("-MIKC2EmXCoRT8pnm6HI").child("interstitialID") ;

        // initialize mobile ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        //   setup a banner ads
        bannerId.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The banner is built only inside this callback, so it appears only after the
                // database answers; if the read is cancelled, no banner is added.
                bannerID = dataSnapshot.getValue(String.class) ;
                FrameLayout adContainerView = findViewById(R.id.adView);
                AdView adView = new AdView(MainActivity.this);
                // MEDIUM_RECTANGLE is a fixed-size ad, so the container view must have room for
                // it.
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(bannerID);
                Log.d("Banner ID: ", bannerID);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The view is added with MATCH_PARENT params, filling the container it is placed
                // in.
                adContainerView.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        //  setup an interstitial ads
        interstitialId.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                // The Runnable is invoked directly with run(), so its body executes at once on the
                // same thread as the database callback.
                new Runnable() {
                    @Override
                    public void run() {
                        interstitialID = dataSnapshot.getValue(String.class);
                        Log.d("Test", interstitialID);
                        mInterstitialAd = new InterstitialAd(getApplicationContext());
                        mInterstitialAd.setAdUnitId(interstitialID);
                        AdRequest adRequest_inter = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest_inter);
                    }
                }.run();

                // Adds one to the count each time the interstitial id is received.
                sharedPreferences.setCount(getApplicationContext(), sharedPreferences.getCount(getApplicationContext()) + 1 );
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // end Admob setting

        // add AppLovin SDK
        AppLovinSdk.initializeSdk(getApplicationContext()) ;
        // Both AppLovin privacy flags are set to true on every create.
        AppLovinPrivacySettings.setHasUserConsent(true, getApplicationContext());
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, getApplicationContext());

        // reset the background, killed and pause states
        sharedPreferences.setBackground(getApplicationContext(), false);
        sharedPreferences.setKilled(getApplicationContext(), false);
        sharedPreferences.setPause(getApplicationContext(), false);

        // check on create
        Log.d("OnCreate: ", "run");

        // on click rate us
        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The market scheme is handled by a store app, if one is installed.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as its own document in a separate task and keep
                // it out of this app's back stack.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // Used when no app handles the market scheme; the web URL is the string
                    // resource followed by the package name.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.playstoreURL) + getApplicationContext().getPackageName())));
                }

            }
        });

        //  add data for recycler view
        addData();
        // addData must run before this point, because the adapter receives titleArrays when it is
        // built.
        recyclerView = findViewById(R.id.recycler_view) ;
        adapter = new ItemAdapter(titleArrays);
        LinearLayoutManager mLayoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter) ;
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen row views ready, close to the full 23-row list.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);


        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Position is 0-based and track numbers are 1-based, so position 0 becomes id 1
                // and resource "music1". getIdentifier returns 0 when no resource has that name.
                int id = position + 1;
                sharedPreferences.setId(getApplicationContext(), id);
                int rid = getResources().getIdentifier("music"+(id), "raw", getPackageName());

                //  check for ads show up
                checkAds() ;

                // The old player is stopped and released before the static field is overwritten,
                // so only one player exists at a time.
                if(mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }

                mediaPlayer = MediaPlayer.create(getApplicationContext(), rid);
                mediaPlayer.start();
                // Clearing the pause flag lets changeSeekBar treat the end of this track as
                // finished and move on.
                sharedPreferences.setPause(getApplicationContext(), false);
                // The seek bar range is set in milliseconds, matching getCurrentPosition and
                // seekTo.
                seekBar.setMax(mediaPlayer.getDuration());
                changeSeekBar() ;
                notification();
                btn_play.setImageResource(R.drawable.pause);
                // Adds one to the count for each track started from the list.
                sharedPreferences.setCount(getApplicationContext(), sharedPreferences.getCount(getApplicationContext()) + 1 );

            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();

            }
        });

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous();
            }
        });

        btn_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat and shuffle are kept exclusive: neither can be turned on while the other
                // is on, and the refused flag is written as false.
                if(sharedPreferences.getShuffle(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "Disable your shuffle mode first", Toast.LENGTH_SHORT).show();
                    sharedPreferences.setRepeat(getApplicationContext(), false);
                }
                else {
                    if(!sharedPreferences.getRepeat(getApplicationContext())){
                        sharedPreferences.setRepeat(getApplicationContext(), true);
                        Toast.makeText(getApplicationContext(), "Repeat is on", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        sharedPreferences.setRepeat(getApplicationContext(), false);
                        Toast.makeText(getApplicationContext(), "Repeat is off", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPreferences.getRepeat(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "Disable your repeat mode first", Toast.LENGTH_SHORT).show();
                    sharedPreferences.setShuffle(getApplicationContext(), false);
                }
                else {
                    if(!sharedPreferences.getShuffle(getApplicationContext())){
                        sharedPreferences.setShuffle(getApplicationContext(), true);
                        Toast.makeText(getApplicationContext(), "Shuffle is on", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        sharedPreferences.setShuffle(getApplicationContext(), false);
                        Toast.makeText(getApplicationContext(), "Shuffle is off", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // check for null mediaplayer
        if( mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    checkAds() ;
                    changeSeekBar() ;
                    notification();
                }
            });
        }

        //  OneSignal initial service
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        //  GDPR consent form
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d(TAG, "onConsentInfoUpdated");
                // Known answers are written back as the stored status. For UNKNOWN, the form is
                // shown only when the request location is in the EEA or cannot be determined.
                switch (consentStatus){
                    case PERSONALIZED:
                        Log.d(TAG, "PERSONALIZED");
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "NON_PERSONALIZED");
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "UNKNOWN");
                        if(ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()){
                            // If the URL fails to parse, privacyUrl stays null and is passed to
                            // the builder as it is.
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL("https://policy.example/privacy.html");                   // privacy policy url
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // The form offers both the personalized and the non-personalized
                            // choice.
                            form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            // Consent form loaded successfully.
                                            Log.d(TAG, "onConsentFormLoaded");
                                            // show is called only from this load callback, so the
                                            // form is never shown before it has finished loading.
                                            showform();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            // Consent form was displayed.
                                            Log.d(TAG, "onConsentFormOpened");
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            // Consent form was closed.
                                            Log.d(TAG, "onConsentFormClosed");
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            // Consent form error.
                                            Log.d(TAG, "onConsentFormError");
                                            Log.d(TAG, errorDescription);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            // Loading is asynchronous; the listener above reacts when it completes
                            // or fails.
                            form.load();
                        }
                        else {
                            // Outside the EEA the status is set to PERSONALIZED without showing a
                            // form.
                            Log.d(TAG, "PERSONALIZED else");
                            ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;

                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d(TAG, "onFailedToUpdateConsentInfo");
                Log.d(TAG, errorDescription);
            }
        });



    } // end of OnCreate method

    //  seekbar progress with media
    private void changeSeekBar() {

        // The killed flag is logged on every tick.
        Log.d("isKilled: ", sharedPreferences.getKilled(getApplicationContext()) + "");

        // A true killed flag or a missing player ends the tick loop here, because no further tick
        // is posted.
        if(mediaPlayer == null || sharedPreferences.getKilled(getApplicationContext())) {
            return; //if player is null return
        }
        else {
            // Max is set again on every tick because the player may have been replaced by a
            // different track since the last tick.
            seekBar.setMax(mediaPlayer.getDuration());
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

            // A player that is not playing while the pause flag is clear counts as a finished
            // track, so it starts over with repeat on and the next one starts otherwise. This is
            // why pause() must set the flag.
            if (!mediaPlayer.isPlaying() && !sharedPreferences.getPause(getApplicationContext())){
                // With repeat on, start() on a player that has finished playback starts the same
                // track over from the beginning.
                if (sharedPreferences.getRepeat(getApplicationContext())) {
                    mediaPlayer.start();
                }
                else {
                    next() ;
                }
                // Refreshes the notification icon after the automatic repeat or advance.
                notification();
                btn_play.setImageResource(R.drawable.pause);

            }

            // Posts one tick after 1000 ms. Each tick calls changeSeekBar again, which posts the
            // next tick, so the loop keeps itself going while the track plays. A tick still
            // pending from an earlier start is dropped, so only one loop runs.
            if(mediaPlayer.isPlaying()) {
                // Removing any queued tick first keeps one chain of ticks even when changeSeekBar
                // is called from several places.
                handler.removeCallbacks(runnable);
                runnable = new Runnable() {
                    @Override
                    public void run() {

                        // A tick can fire after onDestroy has released and nulled the player, so
                        // null ends this tick without reposting.
                        if (mediaPlayer == null) {
                            Log.d("MediaPlayer: ","null");
                            return;
                        }
                        else {
                            Log.d("MediaPlayer: ","exist");
                            // "m:ss" shows the millisecond position as minutes and seconds. For
                            // example, 125000 ms shows as "2:05". In UTC, so no zone offset is added.
                            final SimpleDateFormat sdf = new SimpleDateFormat("m:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            long time =  mediaPlayer.getCurrentPosition() ;
                            long duration =  mediaPlayer.getDuration() ;
                            // The label is the artist, " - ", then the title of entry id - 1; for
                            // id 5 that is entry 4.
                            String title = titleArrays.get(sharedPreferences.getId(getApplicationContext()) -1).getArtist()
                                    + " - " + titleArrays.get(sharedPreferences.getId(getApplicationContext()) -1).getTitle();
                            tv_title.setText(title);
                            // Only the minute within the hour is printed, so the minutes wrap back
                            // to 0 at 60.
                            tv_currentTime.setText(sdf.format(time));
                            tv_duration.setText(sdf.format(duration));

                            // Calling changeSeekBar from inside the tick posts the next tick,
                            // which gives the one-second loop. It stops once the player is no
                            // longer playing.
                            changeSeekBar();
                            notification();

                            // The listener is set again on each tick. Only drags by the user seek
                            // the player, since the setProgress calls in changeSeekBar report
                            // fromUser as false and cause no seek.
                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if(fromUser){
                                        mediaPlayer.seekTo(progress);
                                    }
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                        }

                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        }

    }

    // add title array of text
    private void addData() {
        // Builds 23 entries, each with an empty first field and the same logo drawable. The list
        // size sets the wraparound points and the shuffle range in next() and previous().
        titleArrays = new ArrayList<>();
        titleArrays.add(new ItemProperty("", " 1 Songs ", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 2 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 3 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 4 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 5 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 6 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 7 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 8 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 9 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 10 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 11 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 12 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 13 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 14 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 15 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 16 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 17 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 18 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 19 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 20 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 21 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 22 Songs", R.drawable.logo_transparent));
        titleArrays.add(new ItemProperty("", " 23 Songs", R.drawable.logo_transparent));

    }

    // method for show interstitial ads up
    private void checkAds () {
            // Any exception is caught and logged. For example, before the database answers,
            // mInterstitialAd is still null, and the failed call is logged instead of ending the
            // app.
            try{
                // An ad is considered only for odd track numbers below 16 while the app is in the
                // foreground. For example, id 3 qualifies, while id 4 (even), id 17 (not below 16)
                // and any id while in the background do not.
                if(sharedPreferences.getId(getApplicationContext()) % 2 == 1 && sharedPreferences.getId(getApplicationContext()) < 16 && !sharedPreferences.getBackground(getApplicationContext())) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // The count goes back to 0 whenever an interstitial is actually shown.
                            sharedPreferences.setCount(getApplicationContext(), 0);
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                    // The listener is set on every qualifying call and loads a new ad each time
                    // one is closed, so a later qualifying track has an ad ready.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mInterstitialAd.loadAd(adRequest);
                        }
                    });
                }
            }
            catch (Exception e){
                Log.d("Error", e.toString());
            }
    }

    //  method for display notification • next • play • pause • previous
    public void notification() {

        Log.d("Notification: ", "on");

        // On Android 8 and later the channel must exist before a notification is posted to it. On
        // those versions the receiver for the notification button is registered and the service is
        // started on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        }

        // Same 1-based to 0-based mapping used everywhere else.
        int position = sharedPreferences.getId(getApplicationContext()) -1;
        // The notification is first posted with the pause icon. It is then posted again with the
        // play icon if the player is not playing, so the icon shown ends up matching the player
        // state.
        OnClearFromRecentService.createNotification(MainActivity.this, titleArrays.get(position),
                R.drawable.ic_baseline_pause_24, 1, titleArrays.size() - 1);

        if (!mediaPlayer.isPlaying()){
            OnClearFromRecentService.createNotification(MainActivity.this, titleArrays.get(position),
                    R.drawable.ic_baseline_play_arrow_24, 1, titleArrays.size() - 1);
        }

    }

    // method create a channel of notification
    private void createChannel(){
        // IMPORTANCE_LOW posts to this channel without sound. Calling createNotificationChannel
        // again with the same id does not create a second channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(OnClearFromRecentService.CHANNEL_ID
                    ,"Offline Music"
                    , NotificationManager.IMPORTANCE_LOW);
            // This is the only place notificationManager is set, which happens on the same Android
            // versions where notification() registers the receiver.
            notificationManager = getSystemService(NotificationManager.class);
            if(notificationManager != null){
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    // broadcast receiver for the play button in notification
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action comes from the "actionName" extra. Only ACTION_PLAY is handled; it calls
            // play(), which toggles between pausing and resuming.
            String actionName = intent.getExtras().getString("actionName");

            switch (actionName) {
                case OnClearFromRecentService.ACTION_PLAY:

                    play();
                    break;
            }
        }
    };

    //  method for previous music
    private void previous(){

        // Without a player there is no current track to step back from, so the user is asked to
        // start playback first.
        if(mediaPlayer == null){
            Toast.makeText(getApplicationContext(), "Press play", Toast.LENGTH_SHORT).show();
        }
        else {
            // checkAds runs before the id changes, so the ad rule uses the track being left rather
            // than the one being started.
            checkAds() ;
            // The old player is released before a new one is created; the static field is then
            // pointed at the new player.
            mediaPlayer.pause();
            mediaPlayer.release();
            if(sharedPreferences.getShuffle(getApplicationContext())){
                // nextInt(size) returns 0..size-1, so the random track number is 1..size.
                int random = new Random().nextInt(titleArrays.size()) + 1 ;
                // The random number from above selects the resource by name, for example 7 gives
                // "music7".
                musicResId =  getResources().getIdentifier("music"+random, "raw", getPackageName());
                sharedPreferences.setId(getApplicationContext(), random);
            }
            else {
                // Without shuffle, going back from track 1 wraps around to the last track.
                if(sharedPreferences.getId(getApplicationContext()) == 1){
                    // Going back from id 1 selects id 23, the list size.
                    musicResId =  getResources().getIdentifier("music"+titleArrays.size(), "raw", getPackageName());
                    sharedPreferences.setId(getApplicationContext(), titleArrays.size());
                }
                else {
                    int id = sharedPreferences.getId(getApplicationContext());
                    // For example, id 5 selects "music4" and stores 4.
                    musicResId =  getResources().getIdentifier("music"+(id-1), "raw", getPackageName());
                    sharedPreferences.setId(getApplicationContext(), id - 1);
                }
            }

            // The new player starts at once. Clearing the pause flag lets its end be detected as
            // finished by changeSeekBar.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), musicResId);
            mediaPlayer.start();
            sharedPreferences.setPause(getApplicationContext(), false);
            changeSeekBar();
            notification();
            btn_play.setImageResource(R.drawable.pause);
            // Adds one to the count for each track started by previous().
            sharedPreferences.setCount(getApplicationContext(), sharedPreferences.getCount(getApplicationContext()) + 1 );

        }

    }

    //   method for play or paused a music
    private  void  play(){

        if(mediaPlayer == null) {
            // The first press always starts track 1, loading R.raw.music1 directly instead of
            // looking it up by name.
            sharedPreferences.setId(getApplicationContext(), 1);
            checkAds() ;
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music1);
            mediaPlayer.start();
            seekBar.setMax(mediaPlayer.getDuration());
            changeSeekBar();
            notification();
            btn_play.setImageResource(R.drawable.pause);
            sharedPreferences.setCount(getApplicationContext(), sharedPreferences.getCount(getApplicationContext()) + 1 );

        }
        else if(mediaPlayer.isPlaying()) {
            // pause() sets the pause flag, so changeSeekBar does not mistake the stopped player
            // for a finished track.
            pause();
            btn_play.setImageResource(R.drawable.play);
        }
        else{
            // Resumes from the paused position. changeSeekBar is called again because the tick
            // loop stopped posting once playback paused.
            mediaPlayer.start();
            sharedPreferences.setPause(getApplicationContext(), false);
            seekBar.setMax(mediaPlayer.getDuration());
            changeSeekBar();
            notification();
            btn_play.setImageResource(R.drawable.pause);
        }
    }

    //   method for pause a music
    private  void  pause(){

        mediaPlayer.pause();
        // The flag must be set together with the pause, or the next tick would start the following
        // track.
        sharedPreferences.setPause(getApplicationContext(), true);
    }

    //  back button sends the user to the home screen instead of closing
    @Override
    public void onBackPressed() {
        // Launching the home screen moves the app to the background instead of finishing this
        // activity, so playback keeps going.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // method for appear a next music after stopped
    private void next(){

        // Without a player there is no current track to advance from, so the user is asked to
        // press play.
        if(mediaPlayer == null){
            Toast.makeText(getApplicationContext(), "Press play", Toast.LENGTH_SHORT).show();
        }
        else {
            // As in previous(), the ad rule is checked against the track being left.
            checkAds() ;
            mediaPlayer.pause() ;
            mediaPlayer.release();
            if(sharedPreferences.getShuffle(getApplicationContext())){
                // nextInt(size) plus 1 gives a track number from 1 to 23, and it can pick the
                // current track again.
                int random = new Random().nextInt(titleArrays.size()) + 1 ;
                musicResId =  getResources().getIdentifier("music"+random, "raw", getPackageName());
                sharedPreferences.setId(getApplicationContext(), random);
            }
            else {
                // Without shuffle, going forward from the last track wraps around to track 1.
                if(sharedPreferences.getId(getApplicationContext()) == titleArrays.size()){
                    // Going forward from id 23 wraps around to id 1.
                    musicResId =  getResources().getIdentifier("music"+1, "raw", getPackageName());
                    sharedPreferences.setId(getApplicationContext(), 1);
                }
                else {
                    int id = sharedPreferences.getId(getApplicationContext());
                    // For example, id 5 selects "music6" and stores 6.
                    musicResId =  getResources().getIdentifier("music"+(id+1), "raw", getPackageName());
                    sharedPreferences.setId(getApplicationContext(), id + 1);
                }
            }
            // The new player starts at once, and clearing the pause flag lets its end move
            // playback on again.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), musicResId);
            mediaPlayer.start();
            sharedPreferences.setPause(getApplicationContext(), false);
            changeSeekBar();
            notification();
            btn_play.setImageResource(R.drawable.pause);
            // Adds one to the count for each track started by next().
            sharedPreferences.setCount(getApplicationContext(), sharedPreferences.getCount(getApplicationContext()) + 1 );

        }
    }

    // method for program when destroyed of the activity
    @Override
    protected void onDestroy() {
        Log.d("Destroy Main: " ,"yes");
        // The pause flag is cleared so the next create does not start out marked as paused.
        sharedPreferences.setPause(getApplicationContext(), false);

        // The receiver is unregistered only when notificationManager is set, which matches the
        // case where notification() registered it.
        if(notificationManager != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.cancelAll();
            }
            unregisterReceiver(broadcastReceiver);
        }

        // The static player is released and set to null, so a pending tick sees null and stops.
        if(mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Stops the notification service, then ends the whole process, which drops all in-memory
        // state, including the static player.
        stopService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
        finish();
    }

    //  method for setup state of music app
    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is not in the foreground the background flag is true, and checkAds
        // will not show an interstitial.
        sharedPreferences.setBackground(getApplicationContext(), true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return to the foreground, so ads can be shown again.
        sharedPreferences.setBackground(getApplicationContext(), false);
    }

    private void showform() {
        // form stays null unless the UNKNOWN consent branch built it.
        if(form != null){
            Log.d(TAG, "show ok");
            form.show();
        }
    }
}
