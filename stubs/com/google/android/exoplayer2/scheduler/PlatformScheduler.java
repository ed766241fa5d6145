// Stand-in for ExoPlayer 2.8's PlatformScheduler (com.google.android.exoplayer2.scheduler), which
// is not served. Written from its caller, activity/DemoDownloadService.getScheduler. ExoPlayer
// uses it to have JobScheduler restart the download service; the stand-in DownloadService keeps
// its queue in memory and never asks for a restart, so only the type and constructor are needed.
package com.google.android.exoplayer2.scheduler;

import android.content.Context;

public final class PlatformScheduler {

    public PlatformScheduler(Context context, int jobId) {
    }
}
