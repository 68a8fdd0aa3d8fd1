/*
 * DownloadService subclass that adds no behaviour of its own.
 */
package com.dorrobex.module.download;

import com.google.android.exoplayer2.offline.DownloadService;

public class HlsDownService extends DownloadService {
}
