/*
 * Fills a list with voice recordings, each row showing its name, an mm:ss length and a numbered
 * label, and opens a playback dialog when a row's play icon is tapped. The dialog plays the path
 * AppConfig.IM_Orders plus the file name, and when that text contains "http", DownloadTask first
 * copies the clip to external storage and then starts playback. One MediaPlayer, the paused flag,
 * the source path and the dialog's widgets live in fields, so each newly opened dialog rebinds
 * them. A Handler reposts progressUpdater every second to move the seek bar while a player exists.
 */
package tallatra.com.orders.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.melnykov.fab.FloatingActionButton;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.order.model.AudioFile;

public class VoiceListAdapter extends BaseAdapter {
    /**
     * Fetched again on every getView call and stored here; being static, the field is shared by
     * all adapter instances.
     */
    private static LayoutInflater inflater = null;
    public ProgressBar loading;
    /**
     * Replaced by the constructor with the caller's list reference, which getCount and every row
     * then index by position.
     */
    private List<AudioFile> items = new ArrayList<>();
    /**
     * The playback dialog most recently opened; each tap on a play icon builds a new one and
     * overwrites this field, and the download and play paths dismiss whatever it holds.
     */
    private Dialog Voice;
    /**
     * Read by DownloadTask, which measures elapsedTime from startTime and then uses its int value
     * as the downloaded file's name.
     */
    private long elapsedTime = 0;
    private long startTime = 0;
    private String durationText = null;
    /**
     * Source handed to MediaPlayer.setDataSource by startPlayback and preparePlayerAt; reset each
     * time a dialog opens.
     */
    private String sourcePath = "";
    /**
     * Null whenever no player exists; togglePlayback, the seek handlers and progressUpdater all
     * branch on that, and each path here that releases the player also sets it back to null.
     */
    private MediaPlayer mediaPlayer = null;
    private SeekBar seekBar = null;
    /**
     * Widgets of the current dialog, reassigned each time one opens, so the playback helpers
     * always act on the latest dialog.
     */
    private TextView currentTimeText = null, fileNameText = null, lengthText = null;
    private FloatingActionButton playButton;
    // Set while audio is playing; passed to togglePlayback to choose between pausing and starting.
    private boolean paused = false;
    /**
     * Used to get the inflater, resolve the tint color and show toasts.
     */
    Context context;

    public VoiceListAdapter(Context context, List<AudioFile> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the AudioFile at it; callers
        // wanting the record must index items themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a fresh inflation looks up the child views; a recycled row gets its cached
        // ViewHolder back from the tag, so the findViewById calls run once per row view.
        if (view == null) {

            view = inflater.inflate(R.layout.order_voicelistview, null);
            holder = new ViewHolder();
            holder.imageLayout = (RelativeLayout) view.findViewById(R.id.image_lay);
            holder.recordLayout = (RelativeLayout) view.findViewById(R.id.record);
            holder.deleteLayout = (RelativeLayout) view.findViewById(R.id.record_lay_delete);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.cancelIcon = (ImageView) view.findViewById(R.id.cancel);
            holder.playIcon = (ImageView) view.findViewById(R.id.play_but);
            holder.durationView = (TextView) view.findViewById(R.id.duration);
            holder.fileNameView = (TextView) view.findViewById(R.id.file_name);
            holder.editPicLayout = (RelativeLayout) view.findViewById(R.id.edit_pic);
            holder.voiceNameView = (TextView) view.findViewById(R.id.order_details_voice_name);
            holder.voiceCountView = (TextView) view.findViewById(R.id.order_details_voice_count);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.fileNameView.setText(items.get(position).getFileName());
        // The duration text is read as milliseconds; text that is not a whole number makes
        // Integer.parseInt throw NumberFormatException and the row is not built.
        int duration = Integer.parseInt(items.get(position).getFileDuration());

        // Seconds left after whole minutes are removed: for 125000 ms, toSeconds gives 125 and the
        // minutes part gives 120, so second is 5 and the row shows 02:05. Minutes are not wrapped
        // into hours, so 3725000 ms shows 62:05.
        long second = (TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);
        holder.durationView.setText(String.format("%02d:%02d", minute, second));

        holder.voiceNameView.setText(items.get(position).getFileName());
        // Labels count from 1 while position counts from 0.
        holder.voiceCountView.setText("Voice Recording " + (position + 1));
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on every tap, using the tapped view's root context rather
                // than the adapter's.
                Voice = new Dialog(view.getRootView().getContext());
                Voice.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Voice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Voice.setContentView(R.layout.media_playback);

                // Playback reads from this path; for remote entries a finished download switches it
                // to the downloaded copy at localPath.
                sourcePath = AppConfig.IM_Orders + items.get(position).getFileName();

                fileNameText = (TextView) Voice.findViewById(R.id.file_name_text_view);
                loading = Voice.findViewById(R.id.loading);
                lengthText = (TextView) Voice.findViewById(R.id.file_length_text_view);
                currentTimeText = (TextView) Voice.findViewById(R.id.current_progress_text_view);
                playButton = (FloatingActionButton) Voice.findViewById(R.id.fab_play);
                seekBar = (SeekBar) Voice.findViewById(R.id.seekbar);
                lengthText.setVisibility(View.INVISIBLE);

                // Both the multiply and the add color are the dark primary color, which tints the
                // seek bar's track and thumb.
                LightingColorFilter lightingColorFilter = new LightingColorFilter(context.getResources().getColor(R.color.ColorPrimaryDark),
                        context.getResources().getColor(R.color.ColorPrimaryDark));
                seekBar.getProgressDrawable().setColorFilter(lightingColorFilter);
                seekBar.getThumb().setColorFilter(lightingColorFilter);

                String Url = AppConfig.IM_Orders + items.get(position).getFileName();

                if (Url != null) {
                    // Only a path containing "http" is treated as remote; its download starts as
                    // soon as the dialog opens, with the spinner shown and the length label hidden
                    // until it ends.
                    if (Url.contains("http")) {
                        lengthText.setVisibility(View.INVISIBLE);
                        loading.setVisibility(View.VISIBLE);
                        new DownloadTask().execute(Url);

                    }
                }

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View ss) {
                        String Url = AppConfig.IM_Orders + items.get(position).getFileName();
                        if (Url != null) {
                            if (Url.contains("http")) {
                                // A download still running starts playback itself when done.
                                if (loading.getVisibility() == View.VISIBLE) return;

                                // An empty localPath means no downloaded copy is recorded, since a
                                // failed download clears it, so the press starts another download
                                // instead of playing.
                                if (!localPath.equals("")) {
                                    File file = new File(localPath);
                                    if (file.exists()) {
                                        // togglePlayback pauses when paused is true and starts or
                                        // resumes when it is false; the flag is flipped afterwards
                                        // to record the new state.
                                        togglePlayback(paused);
                                        paused = !paused;

                                    }
                                } else {
                                    lengthText.setVisibility(View.INVISIBLE);
                                    loading.setVisibility(View.VISIBLE);
                                    new DownloadTask().execute(Url);

                                }


                            } else {
                                lengthText.setVisibility(View.VISIBLE);

                                // Local clips are played straight from the built path; a missing
                                // file closes the dialog with a toast.
                                File files = new File(AppConfig.IM_Orders + items.get(position).getFileName());

                                if (files.exists()) {
                                    togglePlayback(paused);
                                    paused = !paused;
                                } else {
                                    Toast.makeText(context, "Your File was already deleded Manually In Your Device Please Create New One", Toast.LENGTH_LONG).show();
                                    Voice.dismiss();
                                }
                            }
                        }
                    }
                });


                Voice.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Not playing: if a player exists, progress updates stop and the player is
                        // released. Otherwise the dialog simply closes.
                        if (!paused) {
                            if (mediaPlayer == null) {
                                dialog.dismiss();
                            } else {
                                playButton.setImageResource(R.drawable.ic_media_pause);
                                handler.removeCallbacks(progressUpdater);
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        } else {
                            // Playing at cancel time: the flag is cleared and the player is
                            // stopped, reset and released.
                            paused = !paused;

                            if (mediaPlayer == null) {
                                dialog.dismiss();
                            } else {

                                if (null != mediaPlayer) {
                                    playButton.setImageResource(R.drawable.ic_media_play);
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }

                            }
                        }
                    }


                });


                int duration = Integer.parseInt(items.get(position).getFileDuration());
                long second = (TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                long minute = TimeUnit.MILLISECONDS.toMinutes(duration);

                fileNameText.setText(items.get(position).getFileName());
                lengthText.setText(String.format("%02d:%02d", minute, second));
                // Set from the stored duration so seeking works before any player exists;
                // preparePlayerAt and startPlayback later replace it with the player's own length.
                seekBar.setMax(duration);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek; the updater's own setProgress calls arrive with
                        // fromUser false, so they do not loop back into seekTo. Pending runs are
                        // removed before rescheduling, so one update chain stays queued.
                        if (mediaPlayer != null && fromUser) {
                            mediaPlayer.seekTo(progress);
                            handler.removeCallbacks(progressUpdater);
                            currentTimeText.setText(String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()),
                                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()))));

                            scheduleProgressUpdate();
                        } else if (mediaPlayer == null && fromUser) {
                            preparePlayerAt(progress);
                            scheduleProgressUpdate();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Stops the updater from moving the thumb while the finger holds it.
                        if (mediaPlayer != null) {
                            handler.removeCallbacks(progressUpdater);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mediaPlayer != null) {
                            handler.removeCallbacks(progressUpdater);
                            // Seeks to where the thumb was released, refreshes the time label and
                            // restarts the once-a-second updates.
                            mediaPlayer.seekTo(seekBar.getProgress());

                            currentTimeText.setText(String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()),
                                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()))));

                            scheduleProgressUpdate();
                        }
                    }
                });


                Voice.show();
            }
        });

        return view;
    }

    private class ViewHolder {
        ImageView imageView, playIcon, cancelIcon;
        TextView durationView, fileNameView;
        RelativeLayout imageLayout, recordLayout, deleteLayout, editPicLayout;
        TextView voiceNameView, voiceCountView;
    }


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter.
     */
    private final Handler handler = new Handler();
    /**
     * Copies the player's position into the seek bar and time label, then reposts itself; once
     * mediaPlayer is null the chain ends at the next run.
     */
    private Runnable progressUpdater = new Runnable() {

        public void run() {

            if (mediaPlayer != null) {
                int mCurrentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(mCurrentPosition);

                currentTimeText.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition),
                        TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition))));

                scheduleProgressUpdate();
            }
        }
    };

    /**
     * Creates and prepares a player positioned at the given millisecond offset without starting
     * it. On an IOException the player is released and mediaPlayer is set to null.
     */
    private void preparePlayerAt(int position) {
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(sourcePath);
            mediaPlayer.prepare();
            // The bar's range switches from the stored duration to the player's actual length
            // before the seek.
            seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.seekTo(position);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    resetPlayback();
                }
            });
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Closes when non-null and swallows an IOException from close, so cleanup in a finally block
     * cannot replace the download's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void scheduleProgressUpdate() {
        // Each call queues one more run 1000 ms ahead; resumePlayback and the seek handlers remove
        // pending runs first so only one chain is active.
        handler.postDelayed(progressUpdater, 1000);
    }

    private void togglePlayback(boolean isPlaying) {
        if (!isPlaying) {
            if (mediaPlayer == null) {
                startPlayback();
            } else {

                resumePlayback();
            }
        } else {
            pausePlayback();
        }
    }

    private void startPlayback() {
        // prepare() blocks until the source is ready; the only start() call on this path is inside
        // the OnPreparedListener registered after it.
        playButton.setImageResource(R.drawable.ic_media_pause);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(sourcePath);
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                }
            });

        } catch (IOException e) {
            playButton.setImageResource(R.drawable.ic_media_play);
            mediaPlayer.release();
            mediaPlayer = null;
            // The caller flips paused after this returns, which leaves it false.
            paused = true;
            return;
        }
        // Completion releases the player through resetPlayback, so the next press builds a fresh
        // one.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                resetPlayback();
            }
        });
        scheduleProgressUpdate();
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            playButton.setImageResource(R.drawable.ic_media_play);
            // Updates stop before pausing so the bar stays where playback halted.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.pause();
        }
    }

    private void resumePlayback() {
        if (mediaPlayer != null) {
            playButton.setImageResource(R.drawable.ic_media_pause);
            // Removing pending runs first keeps repeated resumes from queuing two update chains.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.start();
            scheduleProgressUpdate();
        }
    }

    private void resetPlayback() {
        if (mediaPlayer != null) {
            // Runs when a clip ends: the player is released, the bar is pinned to its maximum and
            // the time label copies the total length. Flipping paused returns it from playing to
            // false, so the next press goes through startPlayback.
            playButton.setImageResource(R.drawable.ic_media_play);
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            seekBar.setProgress(seekBar.getMax());
            paused = !paused;
            currentTimeText.setText(lengthText.getText());
            seekBar.setProgress(seekBar.getMax());
        }
    }

    /**
     * Path of the last downloaded copy, or empty when none is recorded; DownloadTask writes it on
     * its background thread and clears it after a failure.
     */
    String localPath = "";

    private class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * The dialog current when the task is created; the result is dropped if this dialog is no
         * longer showing.
         */
        private final Dialog dialog = Voice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            URLConnection conection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                // The length comes from this connection, while the bytes are read through
                // url.openStream(), which opens its own connection to the same URL.
                conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                try {
                    // elapsedTime is measured from startTime and formatted into durationText; its
                    // int value then names the saved file.
                    elapsedTime = System.currentTimeMillis() - startTime;
                    durationText = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(elapsedTime),
                            TimeUnit.MILLISECONDS.toSeconds(elapsedTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTime)));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }


                Integer voiceName = (int) elapsedTime;
                // Saved under TallaTra/TallaTraVoice in external storage; parent folders are
                // created first so FileOutputStream can open the path.
                localPath = Environment.getExternalStorageDirectory()
                        .toString() + "/TallaTra/TallaTraVoice/" + voiceName + "mnVoice.mp3";
                new File(localPath).getParentFile().mkdirs();
                output = new FileOutputStream(localPath);

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done: with 1048576 bytes expected and 524288 read, 52428800 /
                    // 1048576 gives 50. A content length of 0 makes the division throw, which the
                    // catch turns into a failed download, and an unknown length of -1 gives
                    // negative values.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure deletes a partly written file, clears localPath so a later press
                // downloads again, and returns the error text.
                if (!localPath.equals("")) {
                    new File(localPath).delete();
                }
                localPath = "";
                return e.toString();
            } finally {
                // Runs on success and failure alike, closing both streams and disconnecting an
                // HTTP connection.
                closeQuietly(output);
                closeQuietly(input);
                if (conection instanceof HttpURLConnection) {
                    ((HttpURLConnection) conection).disconnect();
                }
            }

            // Returns null on success and the error text on failure. On success
            // onDownloadFinished checks the file at localPath.
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the percent text; onDownloadProgress has an empty body,
            // so nothing is shown.
            onDownloadProgress(progress);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread, so onDownloadFinished can touch the dialog's views.
            onDownloadFinished(file_url);
        }

        protected void onDownloadProgress(String... values) {
        }

        protected void onDownloadFinished(String result) {
            if (!dialog.isShowing()) {
                return;
            }
            // The spinner is hidden for either outcome; a non-null result is the error text from
            // doInBackground.
            loading.setVisibility(View.GONE);
            if (result != null) {
                Toast.makeText(context, "Could not download the recording", Toast.LENGTH_LONG).show();
                Voice.dismiss();
                return;
            }
            File file = new File(localPath);
            boolean exists = file.exists();
            if (file.exists()) {
                // Playback switches to the downloaded copy and starts through the same
                // toggle-and-flip step the play button uses.
                sourcePath = localPath;
                togglePlayback(paused);
                paused = !paused;
            } else {
                Toast.makeText(context, "Your File was already deleted Manually In Your Device Please Create New One", Toast.LENGTH_LONG).show();
                Voice.dismiss();
            }
        }


    }

}
