package com.music.ampxnative.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The playback service's player. The native ffmpeg engine it fronted is not rebuilt: audio plays
 * through android.media.MediaPlayer, and the filter calls only build the ffmpeg filter-graph
 * string that the engine would run (kept as the option "af"); no DSP is computed.
 */
public class FFMPlayer {
    // The ten equalizer bands, in Hz, that setEqualizerBands gains are given for.
    private static final int[] BANDS = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final boolean useAppFilters;
    private PlaybackListener listener;
    /**
     * True with no data source, after a failed open, and after stop or release.
     */
    private boolean idle = true;
    private final ArrayList<String> filters = new ArrayList<>();
    private String[] equalizerBands;
    private float gain;
    private int compressor;
    private String filterGraph = "";
    private final HashMap<String, String> options = new HashMap<>();

    public FFMPlayer(Context context, boolean useAppFilters) {
        this.useAppFilters = useAppFilters;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Opens and prepares the file synchronously, so the player is ready (and onPrepared has been
     * reported) when this returns. A file that cannot be opened leaves the player idle.
     */
    public void setDataSource(String path, long audioId) {
        mediaPlayer.reset();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.reset();
            idle = true;
            return;
        }
        idle = false;
        listener.onPrepared();
    }

    public boolean isIdle() {
        return idle;
    }

    public boolean isPlaying() {
        return !idle && mediaPlayer.isPlaying();
    }

    public void start() {
        if (!idle) mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        if (!idle) mediaPlayer.stop();
        idle = true;
    }

    public void release() {
        mediaPlayer.release();
        idle = true;
    }

    public long getCurrentPosition() {
        return idle ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return idle ? 0 : mediaPlayer.getDuration();
    }

    public void seekTo(int position) {
        if (!idle) mediaPlayer.seekTo(position);
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Volume in percent.
     */
    public void setVolumeLevel(int level) {
        setVolume(level / 100f);
    }

    public int getSampleRate() {
        return AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
    }

    /**
     * True for the app's own engine, whose filter chain the service sets up.
     */
    public boolean isUsingAppFilters() {
        return useAppFilters;
    }

    public void setEffectsEnabled(boolean enabled) {
        // The engine switched its effect stage here; with no DSP there is nothing to switch.
    }

    public void clearFilters() {
        filters.clear();
        equalizerBands = null;
        gain = 0;
        compressor = 0;
    }

    public void addFilter(String name, String args) {
        filters.add(name + "=" + args);
    }

    public void setEqualizerBands(String[] bands) {
        equalizerBands = bands;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setCompressor(int compressor) {
        this.compressor = compressor;
    }

    /**
     * Joins the collected filters, the equalizer bands, the gain and the compressor into one
     * ffmpeg filter graph.
     */
    public void buildFilters() {
        ArrayList<String> graph = new ArrayList<>(filters);
        if (equalizerBands != null) {
            for (int i = 0; i < equalizerBands.length && i < BANDS.length; i++) {
                graph.add("equalizer=frequency=" + BANDS[i] + ":width_type=o:width=1:gain=" + equalizerBands[i]);
            }
        }
        if (gain != 0) graph.add("volume=" + gain + "dB");
        if (compressor > 0) graph.add("acompressor=ratio=" + compressor);
        filterGraph = TextUtils.join(",", graph);
    }

    public void applyFilters() {
        setFilter(filterGraph);
    }

    public void setFilter(String filter) {
        options.put("af", filter);
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    public String getOption(String key) {
        return options.get(key);
    }

    public void resetEngine() {
        options.clear();
        clearFilters();
        filterGraph = "";
    }
}
