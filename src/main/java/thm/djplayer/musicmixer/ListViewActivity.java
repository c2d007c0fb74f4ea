/*
 * Lists MP3 files found in the media store and hands the picked file path back to the caller.
 * onCreate queries the external and internal audio tables for music rows, keeps paths ending in
 * "mp3", and shows each file name, keeping names and paths at the same index. Tapping a row
 * returns its path in a "url" extra with RESULT_OK. While this screen is paused it pauses the
 * players in Main_dj_studio's static arrays and marks them in its flag arrays so onResume restarts
 * them.
 */
package thm.djplayer.musicmixer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class ListViewActivity extends Activity {

    AdView adView;
    String[] songs;
    String url;
    /**
     * Display names, parallel to paths: names[i] is the last path segment of paths[i].
     */
    Vector<String> names = new Vector<String>();
    Vector<String> paths = new Vector<String>();
    ListView listView1;
    /**
     * Index of the path preloaded into url; it stays 0 here, so url starts as the first found
     * file.
     */
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.list_view_activity);


        adView = findViewById(R.id.banner_adView);
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("TAG", "onAdFailedToLoad: fail");

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });


        // Query external audio
        Cursor musicCursor = query(ListViewActivity.this,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
                MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null, 0);

        // Query internal audio
        Cursor musicCursor2 = query(ListViewActivity.this,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
                MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null, 0);



        // Column 1 is DATA in the projection above, the file path. The suffix test is
        // case-sensitive, so "a.mp3" is kept and "a.MP3" is dropped. A null cursor from a failed
        // query just adds nothing.
        if (musicCursor != null) {
            for (int i = 0; i < musicCursor.getCount(); i++) {
                musicCursor.moveToPosition(i);
                String  path = musicCursor.getString(1);

                if(path.endsWith("mp3")) {
                    paths.addElement(path);
                }
            }
            musicCursor.close();
        }

        // Internal-storage hits are appended after the external ones, so they appear lower in the
        // list.
        if (musicCursor2 != null) {
            for (int i = 0; i < musicCursor2.getCount(); i++) {
                musicCursor2.moveToPosition(i);
                String  path = musicCursor2.getString(1);

                if(path.endsWith("mp3")) {
                    paths.addElement(path);
                }
            }
            musicCursor2.close();
        }

        // Keeps the text after the last slash: "/storage/Music/track.mp3" becomes "track.mp3"; a
        // path with no slash is kept whole since lastIndexOf gives -1.
        for(int i=0;i<paths.size();i++)
            names.addElement(paths.get(i).substring(paths.get(i).lastIndexOf("/") + 1));


        //create an ArrayAdapter from the file names
        listView1 = findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(itemListener);

        // With no files the list stays empty and a toast is shown; url is set only when at least
        // one path exists.
        if(paths.isEmpty() ) {
            Toast.makeText( this, "no media found",Toast.LENGTH_LONG).show();
        } else {
            url = paths.elementAt(pos);
        }

    }


    /**
     * True only when an active network exists and is connected or connecting; a null NetworkInfo
     * means no network.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



    /**
     * Wraps ContentResolver.query, returning null when there is no resolver or the provider throws
     * UnsupportedOperationException. A positive limit is added as a "limit" query parameter on the
     * URI; callers here pass 0, so the URI is used unchanged and a null sortOrder leaves ordering
     * to the provider.
     */
    public static Cursor query(final Context context, final Uri uri,
                                 final String[] projection, final String selection,
                                 final String[] selectionArgs, final String sortOrder, final int limit) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            if (limit > 0) {
                final Uri uri2 = uri.buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
                return resolver.query(uri2, projection, selection, selectionArgs, sortOrder);
            }
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        catch (final UnsupportedOperationException ex) {
            return null;
        }

    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The loop stops at the row whose index equals position, so the result is
            // paths[position]; this holds because names and paths share indexes.
            for(int i=0;i<paths.size();i++)
                if(i == position) {
                    url = paths.elementAt(i);
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    ListViewActivity.this.setResult(RESULT_OK, intent);
                    ListViewActivity.this.finish();
                    return;
                }
        }};

    @Override
    protected void onPause() {

        // Each playing deck is paused and its playflag set, and loop players likewise with
        // loopflag, so onResume restarts only what was playing when this screen lost focus.
        for(int i=0;i<Main_dj_studio.mPlayers.length;i++) {
            if (Main_dj_studio.mPlayers[i].isPlaying()) {
                Main_dj_studio.mPlayers[i].pause();
                Main_dj_studio.playflag[i] = true;
            }
        }

        for(int i=0;i<Main_dj_studio.mPlayerLoop.length;i++) {
            if (Main_dj_studio.mPlayerLoop[i].isPlaying()) {
                Main_dj_studio.mPlayerLoop[i].pause();
                Main_dj_studio.loopflag[i] = true;
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts each flagged player and clears its flag so a later resume does not start it
        // again.
        for(int i=0;i<Main_dj_studio.mPlayers.length;i++)
            if(Main_dj_studio.playflag[i]){
                Main_dj_studio.mPlayers[i].start();
                Main_dj_studio.playflag[i] = false;
            }

        for(int i=0;i<Main_dj_studio.mPlayerLoop.length;i++)
            if(Main_dj_studio.loopflag[i]){
                Main_dj_studio.mPlayerLoop[i].start();
                Main_dj_studio.loopflag[i] = false;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Finishes without a result, so the caller gets RESULT_CANCELED and no url.
     */
    @Override
    public void onBackPressed(){
        finish();
    }


}
