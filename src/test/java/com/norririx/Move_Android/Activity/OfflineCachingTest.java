package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * 离线缓存：已缓存的剧集按专辑归组显示，点专辑进入该专辑的剧集，编辑后删除专辑
 */
@RunWith(AppTestRunner.class)
public class OfflineCachingTest {

    private static Vedio_Res_Bean episode(String sid, String fid, String album, int index, String size, int showType) {
        return new Vedio_Res_Bean(sid, fid, album + index, 1, size, album, index, "/nonexistent/", 0, size,
                null, "http://127.0.0.1/" + sid + ".mp4", null, showType, "第" + index + "集", 0);
    }

    private static View rowOf(ListView list, String album) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.album_name_tv);
            if (name != null && album.equals(name.getText().toString()) && list.getChildAt(i).getId() == R.id.item_layout) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + album);
    }

    private static ActivityController<OfflineCachingActivity> open() {
        ActivityController<OfflineCachingActivity> c = Robolectric.buildActivity(OfflineCachingActivity.class).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return c;
    }

    @Test
    public void cachedEpisodesShowPerAlbumAndOpenTheAlbum() {
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        dao.add(episode("s1", "f1", "西游记", 1, "300", 1));
        dao.add(episode("s2", "f1", "西游记", 2, "200", 1));
        dao.add(episode("s3", "f2", "红楼梦", 1, "100", 1));

        ActivityController<OfflineCachingActivity> c = open();
        ListView list = (ListView) c.get().findViewById(R.id.listview);
        // 表头 + 两个专辑
        assertEquals(3, list.getAdapter().getCount());
        View row = rowOf(list, "西游记");
        assertEquals("2" + c.get().getString(R.string._video),
                ((TextView) row.findViewById(R.id.album_num_tv)).getText().toString());
        assertEquals(android.text.format.Formatter.formatFileSize(c.get(), 500),
                ((TextView) row.findViewById(R.id.caching_tv)).getText().toString());

        row.performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Detail_Caching_Edit_Album.class.getName(), next.getComponent().getClassName());
        assertEquals("f1", next.getStringExtra("FID"));

        Detail_Caching_Edit_Album album = Robolectric.buildActivity(Detail_Caching_Edit_Album.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView episodes = (ListView) album.findViewById(R.id.edit_listview);
        assertEquals(2, episodes.getAdapter().getCount());
    }

    @Test
    public void deletingASelectedAlbumRemovesItsEpisodes() {
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        dao.add(episode("s1", "f1", "西游记", 1, "300", 1));
        dao.add(episode("s3", "f2", "红楼梦", 1, "100", 1));

        ActivityController<OfflineCachingActivity> c = open();
        OfflineCachingActivity a = c.get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        TextView edit = (TextView) a.findViewById(R.id.tv_base_title_layout_right);
        TextView delete = (TextView) a.findViewById(R.id.delete_tv);

        // 未选中时删除不做任何事
        edit.performClick();
        delete.performClick();
        assertEquals(2, dao.getDownLoadedList().size());

        rowOf(list, "西游记").performClick();
        assertTrue(delete.getText().toString().startsWith(a.getString(R.string.delete) + "("));
        delete.performClick();

        assertEquals(1, dao.getDownLoadedList().size());
        assertEquals("f2", dao.getDownLoadedList().get(0).getFid());
        assertFalse(a.getString(R.string.no).equals(edit.getText().toString()));
    }

    @Test
    public void deletingAnAlbumKeepsTheFilesOfAnAlbumWhoseNameItBegins() throws Exception {
        File dir = Files.createTempDirectory("albums").toFile();
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        dao.add(new Vedio_Res_Bean("s1", "f1", "1", 1, "100", "西游记", 1, dir.getPath() + "/", 0, "100",
                null, "/video/s1.mp4", null, 1, "第1集", 0));
        dao.add(new Vedio_Res_Bean("s2", "f2", "1", 1, "100", "西游记续集", 1, dir.getPath() + "/", 0, "100",
                null, "/video/s2.mp4", null, 1, "第1集", 0));
        File deleted = new File(dir, "西游记_1.mp4");
        File kept = new File(dir, "西游记续集_1.mp4");
        Files.write(deleted.toPath(), new byte[100]);
        Files.write(kept.toPath(), new byte[100]);

        ActivityController<OfflineCachingActivity> c = open();
        OfflineCachingActivity a = c.get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        ((TextView) a.findViewById(R.id.tv_base_title_layout_right)).performClick();
        rowOf(list, "西游记").performClick();
        a.findViewById(R.id.delete_tv).performClick();

        assertEquals(1, dao.getDownLoadedList().size());
        assertFalse(deleted.exists());
        assertTrue("the other album's video was deleted", kept.exists());
    }

    @Test
    public void aCachedMoviePlaysFromItsFileAndAMissingFileIsDropped() throws Exception {
        File dir = Files.createTempDirectory("movies").toFile();
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        Vedio_Res_Bean kept = new Vedio_Res_Bean("m1", "f5", "1", 1, "100", "大闹天宫", 1, dir.getPath() + "/", 0, "100",
                null, "/video/m1.mp4", null, 0, "大闹天宫", 0);
        Vedio_Res_Bean lost = new Vedio_Res_Bean("m2", "f6", "1", 1, "100", "哪吒", 1, dir.getPath() + "/", 0, "100",
                null, "/video/m2.mp4", null, 0, "哪吒", 0);
        dao.add(kept);
        dao.add(lost);
        File movie = new File(dir, "大闹天宫_1.mp4");
        Files.write(movie.toPath(), new byte[100]);

        ActivityController<OfflineCachingActivity> c = open();
        ListView list = (ListView) c.get().findViewById(R.id.listview);
        rowOf(list, "大闹天宫").performClick();
        Intent play = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Detail_LocalVedioFragment.class.getName(), play.getComponent().getClassName());
        assertEquals(movie.getPath(), play.getStringExtra("LocalPath"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Detail_LocalVedioFragment player = Robolectric.buildActivity(Detail_LocalVedioFragment.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("大闹天宫", ((TextView) player.findViewById(R.id.video_bg_title)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        rowOf(list, "哪吒").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(100, dao.selectState("m2"));
        assertEquals(1, dao.getDownLoadedList().size());
        assertEquals(2, list.getAdapter().getCount());
    }
}
