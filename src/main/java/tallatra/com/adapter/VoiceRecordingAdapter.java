/*
 * Lists recorded voice notes, each row showing its file name, a minutes:seconds duration and a
 * numbered label, and opens a playback dialog when a row's play icon is tapped. The dialog's
 * views, one MediaPlayer, the playing flag and the file paths are adapter-wide fields, so the
 * handlers drive whichever dialog was opened last. A path containing "http" is first copied to
 * external storage by DownloadTask, which then starts playback; other paths play in place. A
 * Handler reposts progressUpdater every second to move the seek bar and elapsed time while a
 * player exists.
 */
package tallatra.com.adapter;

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
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.order.model.AudioFile;

public class VoiceRecordingAdapter extends BaseAdapter {
    Context context;

    /**
     * Shown by the dialog code while a download runs; the play button ignores taps while it is
     * visible.
     */
    public ProgressBar loading;

    private List<AudioFile> items = new ArrayList<>();
    private static LayoutInflater inflater = null;
    /**
     * startTime is never reassigned, so recordedMillis becomes the current epoch time in
     * milliseconds and serves only to name the downloaded file.
     */
    private long recordedMillis = 0;
    private long startTime = 0;
    private String durationText = null;

    private String filePath = "";
    private Dialog playerDialog;
    private MediaPlayer mediaPlayer = null;
    private SeekBar seekBar = null;
    private FloatingActionButton playButton;
    private TextView currentTimeText = null,
            fileNameText = null,
            lengthText = null;
    /**
     * True while the player is meant to be running; togglePlayback reads it and callers flip it
     * after each toggle, while stopPlayback and the cancel listener flip it themselves.
     */
    private boolean playing = false;
    /**
     * Where the last download was written; empty until a download reaches the copy step, and
     * emptied again when one fails.
     */
    String localPath = "";

    /**
     * Bound to the looper of the thread that constructs the adapter, so progress ticks run on that
     * thread.
     */
    private final Handler handler = new Handler();

    // Refreshes the seek bar and elapsed time once a second while a player exists.
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Once mediaPlayer is null the runnable stops reposting itself, which ends the loop
            // even if nothing removes it.
            if (mediaPlayer != null) {
                int mediaPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(mediaPosition);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mediaPosition);
                // For 75300 ms, minutes is 1 and seconds is 75 minus 60, giving 01:15.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mediaPosition) - TimeUnit.MINUTES.toSeconds(minutes);
                currentTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                scheduleProgressUpdate();
            }
        }

    };

    public VoiceRecordingAdapter(Context fragment, List<AudioFile> objects) {
        context = fragment;
        items = objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AudioFile; rows read items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView imageView, cancelIcon, playIcon;
        TextView durationText, fileNameText, nameText, countText;
        RelativeLayout recordLayout, editLayout, imageLayout, deleteLayout;

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder holder;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a fresh row pays for inflating and the findViewById lookups; they are cached in a
        // ViewHolder kept as the row's tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.order_voicelistview, null);
            holder = new ViewHolder();
            holder.deleteLayout = (RelativeLayout) rowView.findViewById(tallatra.com.R.id.record_lay_delete);
            holder.recordLayout = (RelativeLayout) rowView.findViewById(tallatra.com.R.id.record);
            holder.imageLayout = (RelativeLayout) rowView.findViewById(tallatra.com.R.id.image_lay);
            holder.imageView = (ImageView) rowView.findViewById(tallatra.com.R.id.imageView);
            holder.cancelIcon = (ImageView) rowView.findViewById(tallatra.com.R.id.cancel);
            holder.playIcon = (ImageView) rowView.findViewById(tallatra.com.R.id.play_but);
            holder.durationText = (TextView) rowView.findViewById(tallatra.com.R.id.duration);
            holder.fileNameText = (TextView) rowView.findViewById(tallatra.com.R.id.file_name);
            holder.editLayout = (RelativeLayout) rowView.findViewById(tallatra.com.R.id.edit_pic);
            holder.nameText = (TextView) rowView.findViewById(tallatra.com.R.id.order_details_voice_name);
            holder.countText = (TextView) rowView.findViewById(tallatra.com.R.id.order_details_voice_count);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.fileNameText.setText(items.get(position).getFileName());
        // The stored duration is a millisecond count held as text, and Integer.parseInt throws
        // NumberFormatException if it is not a whole number. For "125000", minutes is 2 and
        // seconds is 125 minus 120, shown as 02:05.
        int mSec = Integer.parseInt(items.get(position).getFileDuration());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(mSec);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(mSec) - TimeUnit.MINUTES.toSeconds(minutes);
        holder.durationText.setText(String.format("%02d:%02d", minutes, seconds));

        holder.nameText.setText(items.get(position).getFileName());
        // Numbered from 1, so position 0 shows Voice Recording 1.
        holder.countText.setText("Voice Recording " + (position + 1));

        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new dialog and reassigns the adapter-wide view fields, so
                // callbacks left from earlier dialogs now act on these views.
                playerDialog = new Dialog(v.getRootView().getContext());
                playerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                playerDialog.setContentView(R.layout.media_playback);

                // startPlayback and startPlaybackAt read from filePath; a finished download
                // switches it to localPath.
                filePath = AppConfig.IM_Orders +items.get(position).getFileName();

                fileNameText = (TextView) playerDialog.findViewById(R.id.file_name_text_view);
                loading = (ProgressBar) playerDialog.findViewById(R.id.loading);
                lengthText = (TextView) playerDialog.findViewById(R.id.file_length_text_view);
                currentTimeText = (TextView) playerDialog.findViewById(R.id.current_progress_text_view);
                playButton = (FloatingActionButton) playerDialog.findViewById(R.id.fab_play);
                seekBar = (SeekBar) playerDialog.findViewById(R.id.seekbar);

                lengthText.setVisibility(View.INVISIBLE);

                // Using the same color as both multiplier and addend tints the seek bar track and
                // thumb toward the primary dark color.
                LightingColorFilter lcf = new LightingColorFilter(context.getResources().getColor(R.color.ColorPrimaryDark), context.getResources().getColor(R.color.ColorPrimaryDark));
                seekBar.getProgressDrawable().setColorFilter(lcf);
                seekBar.getThumb().setColorFilter(lcf);

                String downURL = AppConfig.IM_Orders +items.get(position).getFileName();
                // A remote path starts the download as soon as the dialog opens, with the spinner
                // shown and the length hidden; DownloadTask starts playback when it finishes.
                if (downURL != null&&downURL.contains("http")) {
                    lengthText.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute(downURL);
                }

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String downURL = AppConfig.IM_Orders +items.get(position).getFileName();

                        if (downURL != null) {

                            if (downURL.contains("http")){
                                // Taps during a download are ignored, so they cannot add a toggle
                                // on top of the one onPostExecute makes.
                                if (loading.getVisibility() == View.VISIBLE) return;
                                // With a finished download, taps switch between play and pause on
                                // the local copy; with no local path yet, for example after a
                                // failed download, a tap starts a new download.
                                if (!localPath.equals("")){
                                    if (new File(localPath).exists())
                                    {
                                        togglePlayback(playing);
                                        playing = !playing;
                                    }
                                } else {
                                    lengthText.setVisibility(View.INVISIBLE);
                                    loading.setVisibility(View.VISIBLE);
                                    DownloadTask downloadTask = new DownloadTask();
                                    downloadTask.execute(downURL);
                                }
                            } else {
                                // Local recordings play from their stored path, which
                                // startPlayback reads through filePath; a missing file closes the
                                // dialog with a toast instead.
                                lengthText.setVisibility(View.VISIBLE);
                                if (new File(AppConfig.IM_Orders +items.get(position).getFileName()).exists()) {
                                    togglePlayback(playing);
                                    playing = !playing;
                                } else {

                                    Toast toast = Toast.makeText(context, "Your File was already deleded Manually In Your Device Please Create New One", Toast.LENGTH_LONG);
                                    toast.show();

                                    playerDialog.dismiss();
                                }
                            }
                        }

                    }
                });

                playerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling while paused stops the ticker and releases the player.
                        // Cancelling while playing releases the player, so reopening starts from
                        // the beginning.
                        if (!playing) {
                            if (mediaPlayer == null) {
                                dialog.dismiss();

                            } else {
                                playButton.setImageResource(tallatra.com.R.drawable.ic_media_pause);
                                handler.removeCallbacks(progressUpdater);
                                mediaPlayer.release();
                                mediaPlayer = null;

                            }

                        } else {
                            playing = !playing;
                            if (mediaPlayer == null) {
                                dialog.dismiss();

                            } else if (mediaPlayer != null) {
                                playButton.setImageResource(tallatra.com.R.drawable.ic_media_play);
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                        }
                    }
                });
                // Until a player is prepared, the seek bar range comes from the stored duration,
                // so drag positions are milliseconds; preparing a player replaces it with the
                // player's own duration.
                int mSec = Integer.parseInt(items.get(position).getFileDuration());
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mSec);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mSec) - TimeUnit.MINUTES.toSeconds(minutes);
                fileNameText.setText(items.get(position).getFileName());
                lengthText.setText(String.format("%02d:%02d", minutes, seconds));
                seekBar.setMax(mSec);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags act here; the ticker's own setProgress calls arrive with
                        // fromUser false and are ignored.
                        if (mediaPlayer != null && fromUser) {
                            mediaPlayer.seekTo(progress);
                            // Removing before rescheduling keeps a single pending tick; otherwise
                            // each drag event would add another self-reposting runnable and the
                            // text would update more than once a second.
                            handler.removeCallbacks(progressUpdater);
                            long minutes = TimeUnit.MILLISECONDS.toMinutes((long) mediaPlayer.getCurrentPosition());
                            long seconds = TimeUnit.MILLISECONDS.toSeconds((long) mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(minutes);
                            currentTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                            scheduleProgressUpdate();
                        } else if (mediaPlayer == null && fromUser) {
                            // With no player, a drag prepares one paused at that point and the
                            // ticker keeps showing that position; the next play tap finds the
                            // player and resumes it rather than restarting.
                            startPlaybackAt(progress);
                            scheduleProgressUpdate();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Stopping the ticker during a drag keeps it from pulling the thumb back
                        // to the playback position.
                        if (mediaPlayer != null) {
                            handler.removeCallbacks(progressUpdater);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mediaPlayer != null) {
                            handler.removeCallbacks(progressUpdater);
                            // On release the player jumps to where the thumb stopped and the
                            // ticker resumes from there.
                            mediaPlayer.seekTo(seekBar.getProgress());
                            long minutes = TimeUnit.MILLISECONDS.toMinutes((long) mediaPlayer.getCurrentPosition());
                            long seconds = TimeUnit.MILLISECONDS.toSeconds((long) mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(minutes);
                            currentTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                            scheduleProgressUpdate();

                        }
                    }
                });
                playerDialog.show();
            }
        });

        return rowView;
    }

    /**
     * Prepares synchronously and positions at mSec, but never calls start. Seek bar max is set to
     * the duration in milliseconds, so progress values are milliseconds throughout. On IOException
     * the player is released.
     */
    private void startPlaybackAt(int mSec) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.seekTo(mSec);
            // Completion puts the dialog in its finished state through stopPlayback, which also
            // flips playing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void scheduleProgressUpdate() {
        // One post is enough: progressUpdater reposts itself on each run until the player is gone
        // or its callbacks are removed.
        handler.postDelayed(progressUpdater, 1000);
    }

    /**
     * The parameter mirrors the playing field: from not playing, a missing player is created fresh
     * and an existing paused one is resumed; from playing, the player is paused.
     */
    private void togglePlayback(boolean playing) {
        if (!playing) {
            if (mediaPlayer == null) {
                startPlayback();
            } else {
                resumePlayback();
            }
        } else {
            pausePlayback();
        }

    }

    /**
     * prepare() is synchronous, so the player is ready once it returns; the progress ticker is
     * started only if preparation succeeds.
     */
    private void startPlayback() {
        playButton.setImageResource(tallatra.com.R.drawable.ic_media_pause);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setImageResource(tallatra.com.R.drawable.ic_media_play);
            // The caller flips playing after this returns, which leaves it false.
            playing = true;
            return;
        }

        // A finished clip goes through stopPlayback, which releases the player so the next play
        // tap creates a new one from the start.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });
        scheduleProgressUpdate();
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            playButton.setImageResource(tallatra.com.R.drawable.ic_media_play);
            // The ticker is removed before pausing so the time text freezes at the paused
            // position.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.pause();
        }
    }

    private void resumePlayback() {
        if (mediaPlayer != null) {
            playButton.setImageResource(tallatra.com.R.drawable.ic_media_pause);
            // Clearing before posting again keeps exactly one pending tick even if one was still
            // queued.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.start();
            scheduleProgressUpdate();
        }
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            playButton.setImageResource(tallatra.com.R.drawable.ic_media_play);
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // After release the seek bar is pinned to its end and the elapsed text copies the
            // length text, so a finished clip reads, say, 02:05 of 02:05.
            seekBar.setProgress(seekBar.getMax());
            // When completion arrives with playing true, this flip leaves it false, so the next
            // tap takes the startPlayback branch.
            playing = !playing;
            currentTimeText.setText(lengthText.getText());
            seekBar.setProgress(seekBar.getMax());
        }
    }

    /**
     * Fetches a remote recording to a local file, then toggles playback on the UI thread if the
     * dialog it was started for is still showing and the file exists.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Field initializers run when the task is constructed, so this holds the dialog open at
         * that moment; a dialog opened later does not change it.
         */
        private final Dialog dialog = playerDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Downloads the recording to external storage under a time-based file name.
        @Override
        protected String doInBackground(String... info) {

            int count;
            InputStream input = null;
            OutputStream output = null;

            try {

                URL url = new URL(info[0]);
                // The first connection supplies only the content length; the bytes come from a
                // second stream opened by openStream.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                try {
                    recordedMillis = System.currentTimeMillis() - startTime;
                    durationText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(recordedMillis), TimeUnit.MILLISECONDS.toSeconds(recordedMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(recordedMillis)));

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                Integer mSec = (int) recordedMillis;

                // localPath is assigned before the file is written, and cleared again if the
                // copy below fails.
                localPath = Environment.getExternalStorageDirectory().toString() + "/TallaTra/TallaTraVoice/" + mSec + "mnVoice.mp3";
                // mkdirs creates the TallaTra/TallaTraVoice folders when they are missing, so the
                // output stream can be opened.
                new File(localPath).getParentFile().mkdirs();
                output = new FileOutputStream(localPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percentages are relative to the reported length: 4096 of 8192 bytes
                    // publishes 50.
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return null;

            } catch (Exception e) {
                // An empty localPath is what selects the could-not-download toast in
                // onPostExecute.
                localPath = "";
            } finally {
                // On success the streams were already closed above; on failure these close
                // whichever ones had been opened.
                closeQuietly(output);
                closeQuietly(input);
            }
            return null;

        }


        /**
         * Swallows close errors so cleanup in finally does not replace the outcome of the copy.
         */
        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // A dialog dismissed or cancelled during the download gets no spinner change, playback
            // or toast.
            if (!dialog.isShowing()) {
                return;
            }
            loading.setVisibility(View.GONE);

            // A successful copy becomes the player's source and starts playback through the same
            // toggle the play button uses.
            if (new File(localPath).exists()) {
                filePath = localPath;

                togglePlayback(playing);
                playing = !playing;
            } else {
                Toast toast = Toast.makeText(context, localPath.equals("") ? "Could not download the recording" : "Your File was already deleted Manually In Your Device Please Create New One", Toast.LENGTH_LONG);
                toast.show();

                playerDialog.dismiss();

            }
        }
    }
}
