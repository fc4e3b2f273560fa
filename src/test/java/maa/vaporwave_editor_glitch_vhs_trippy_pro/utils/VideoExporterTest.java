/*
 * Exercises VideoExporter and SilentVideoExporter against Robolectric's ShadowMediaExtractor,
 * whose tracks are registered per file path with addTrack. One test gives both exporters a path
 * with no file, one gives the silent exporter a single registered AVC sample and a writable
 * output, and one gives it an output inside folders that don't exist.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.ezandroid.ezfilter.core.FilterRender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * EditVideoTest saves with audio; here the paths it doesn't reach: a video that can't be
 * read, and the save without audio. MediaCodec and MediaMuxer are fakes here: what runs around
 * them is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoExporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void errorPathAMissingVideoExportsNothingAndReportsNoProgress() throws Exception {
        String missing = new File(tmp.getRoot(), "none.mp4").getPath();
        File out = new File(tmp.getRoot(), "out.mp4");
        List<Long> progress = new ArrayList<>();

        // Both exporters share one progress list and one output file, so an empty list and a
        // missing file show that neither of them reported or wrote anything.
        VideoExporter exporter = new VideoExporter(missing);
        exporter.setFilter(new FilterRender());
        exporter.setProgressListener(progress::add);
        exporter.export(out.getPath());
        SilentVideoExporter silent = new SilentVideoExporter(missing);
        silent.setProgressListener(progress::add);
        silent.export(out.getPath());

        assertFalse(out.exists());
        assertTrue(progress.isEmpty());
    }

    @Test
    public void withoutAudioBranchTheSilentExporterReportsTheFrameAndWritesTheFile() throws Exception {
        File in = tmp.newFile("in.mp4");
        // The input must exist on disk; the track and its one sample come from the addTrack
        // registration below.
        Files.write(in.toPath(), new byte[]{0, 0, 0, 1, 103, 66});
        // One 32x24 AVC track carrying one sample, which is why exactly one progress report is
        // expected.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 32, 24), new byte[]{0, 0, 0, 1, 101, 1, 2, 3});
        File out = new File(tmp.getRoot(), "silent.mp4");
        List<Long> progress = new ArrayList<>();

        SilentVideoExporter silent = new SilentVideoExporter(in.getPath());
        silent.setProgressListener(progress::add);
        silent.export(out.getPath());

        assertTrue(out.exists());
        assertEquals(1, progress.size());
    }

    @Test
    public void errorPathAnOutputThatCannotBeWrittenFailsTheSilentExport() throws Exception {
        File in = tmp.newFile("in.mp4");
        // Here the input file is left empty; besides that, only the output path differs from the
        // success case.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 32, 24), new byte[]{0, 0, 0, 1, 101, 1, 2, 3});
        SilentVideoExporter silent = new SilentVideoExporter(in.getPath());

        // no/such/folder is never created, so writing the output there has to fail with an
        // IOException out of export.
        assertThrows(IOException.class, () -> silent.export(new File(tmp.getRoot(), "no/such/folder/out.mp4").getPath()));
    }
}
