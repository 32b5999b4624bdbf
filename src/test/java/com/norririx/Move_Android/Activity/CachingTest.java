package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 正在缓存：列出等待中和已暂停的剧集，全部暂停和点一集继续都交给视频下载服务
 */
@RunWith(AppTestRunner.class)
public class CachingTest {

    private static Vedio_Res_Bean episode(String sid, int state, int index) {
        return new Vedio_Res_Bean(sid, "f1", "西游记" + index, state, "1000", "西游记", index, "/nonexistent/", 0, "0",
                null, "http://127.0.0.1:9/" + sid + ".mp4", null, 1, "第" + index + "集", 0);
    }

    private static Intent nextServiceIntent(CachingActivity a) {
        Intent i;
        Intent last = null;
        while ((i = shadowOf(a).getNextStartedService()) != null) {
            if (DownloadServiceOfVedio.class.getName().equals(i.getComponent().getClassName())) {
                last = i;
            }
        }
        return last;
    }

    @Test
    public void pausingAllAndResumingOneGoThroughTheDownloadService() throws Exception {
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        dao.add(episode("s1", 4, 1));
        dao.add(episode("s2", 2, 2));

        CachingActivity a = Robolectric.buildActivity(CachingActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        BoxFixture.waitFor(() -> list.getAdapter().getCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(a.getString(R.string.waiting), ((TextView) list.getChildAt(0).findViewById(R.id.load_cache_tv)).getText().toString());
        assertEquals(a.getString(R.string.stoped), ((TextView) list.getChildAt(1).findViewById(R.id.load_cache_tv)).getText().toString());
        nextServiceIntent(a);

        a.findViewById(R.id.stop_all_ll).performClick();
        assertEquals("pauseDownloadAll", nextServiceIntent(a).getStringExtra("flag"));

        list.getChildAt(1).findViewById(R.id.caching_re_layout).performClick();
        Intent resume = nextServiceIntent(a);
        assertEquals("restartDownload", resume.getStringExtra("flag"));
        assertEquals("s2", ((FileState) resume.getParcelableExtra("fileState")).getCID());
    }
}
