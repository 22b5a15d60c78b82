package com.renvozo.meiyancamera.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.myxj.media.editor.adapter.MusicPlistLoader;
import com.renvozo.testing.MusicDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stores music videos and musics in the "BeautyCam" database the way the app does, and finds them
 * back through MusicDbManager's own queries. BaseApplication is enough: the manager only needs
 * the application it opens the database with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MusicDbManagerTest {

    @Before
    public void openDatabase() throws Exception {
        MusicDatabase.reopen();
    }

    @Test
    public void musicVideosAreFoundBackWithTheirLanguagesAndDownloadState() {
        // A bundled video, as MvMaterialLoader.loadLocalMvBeans stores it.
        MusicVideoBean local = new MusicVideoBean();
        local.setId(2001L);
        local.setRgb("#ff5f8c");
        local.setIs_local(true);
        local.setSort(0);
        MusicVideoLang lang = new MusicVideoLang();
        lang.setLang_key("en");
        lang.setName("Sunny day");
        lang.setMusicVideoBean(local);
        // A video of the server list, as MusicVideoCenterDeserializer stores it.
        MusicVideoBean online = new MusicVideoBean();
        online.setId(2002L);
        online.setIs_ban(false);
        online.setIs_limit(0);
        online.setIs_hot(0);
        online.setSort(1);

        MusicDbManager.saveMusicVideos(Arrays.asList(local, online));
        MusicDbManager.replaceMusicVideoLangs(Arrays.asList(lang));
        MusicDbManager.clearIdentityCaches();

        List<MusicVideoBean> all = MusicDbManager.getAllMusicVideos();
        assertEquals(2, all.size());
        assertEquals(Long.valueOf(2001L), all.get(0).getId());
        assertEquals("#ff5f8c", all.get(0).getRgb());
        assertEquals("Sunny day", all.get(0).getLang().get(0).getName());
        assertEquals(1, MusicDbManager.getVisibleMusicVideos().size());
        assertEquals(Long.valueOf(2002L), MusicDbManager.getPendingMusicVideos().get(0).getId());

        // Marked downloaded and saved, as MusicVideoVerifier does.
        MusicVideoBean downloaded = MusicDbManager.getPendingMusicVideos().get(0);
        downloaded.setDownloadState(Integer.valueOf(1));
        MusicDbManager.saveMusicVideo(downloaded);
        MusicDbManager.clearIdentityCaches();

        assertTrue(MusicDbManager.getPendingMusicVideos().isEmpty());
        assertEquals(Long.valueOf(2002L), MusicDbManager.getOnlineMusicVideos().get(0).getId());
    }

    @Test
    public void musicsAreFoundThroughTheirMatchesAndCanBeSavedAgain() {
        Music music = storeBundledMusicSuitingMv7();

        assertEquals("晴天", MusicDbManager.findMusic(101L).getZh_name());
        List<Music> suiting = MusicDbManager.findMusics(7L, 1);
        assertEquals(1, suiting.size());
        assertEquals(101L, suiting.get(0).getId());
        assertTrue(MusicDbManager.findMusics(8L, 1).isEmpty());

        // Saving a stored music again replaces its row, as MusicSaveThread does.
        music.setDownload_state(1);
        MusicDbManager.saveMusic(music);
        MusicDbManager.clearIdentityCaches();

        assertEquals(Integer.valueOf(1), MusicDbManager.findMusic(101L).getDownload_state());
    }

    @Test
    public void musicsAreStillFoundThroughTheirMatchesAfterAnAppUpdate() throws Exception {
        // The database @Before opened is closed and deleted, and made again as the previous app
        // version left it: its tables, at the schema version before this one.
        Application app = RuntimeEnvironment.getApplication();
        Field instance = MusicDbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field session = MusicDbManager.class.getDeclaredField("session");
        session.setAccessible(true);
        ((MeiyanDaoSession) session.get(instance.get(null))).getDatabase().close();
        instance.set(null, null);
        app.deleteDatabase("BeautyCam");
        SQLiteOpenHelper previousVersion = new SQLiteOpenHelper(app, "BeautyCam", null, MeiyanDaoMaster.SCHEMA_VERSION - 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                MeiyanDaoMaster.createAllTables(db, false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        previousVersion.getWritableDatabase();
        previousVersion.close();
        // The updated app opens it, which upgrades the schema.
        MusicDbManager.init(app);

        // Then stores a bundled music that suits music video 7.
        storeBundledMusicSuitingMv7();

        List<Music> suiting = MusicDbManager.findMusics(7L, 1);
        assertEquals(1, suiting.size());
        assertEquals("晴天", suiting.get(0).getZh_name());
    }

    @Test
    public void aDownloadedMusicWithMatchesButNoTypeIsStored() {
        // A music.plist from an MV archive whose music suits music video 8 and names no music_type.
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><array><dict>"
                + "<key>id</key><string>102</string><key>zh_name</key><string>Rain</string>"
                + "<key>match_mv_id</key><array><string>8</string></array></dict></array></plist>";
        MusicPlistLoader.parseMusicPlist(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)), false);
        MusicDbManager.clearIdentityCaches();

        assertEquals("Rain", MusicDbManager.findMusic(102L).getZh_name());
    }

    /** Stores a bundled music that suits music video 7, as MusicPlistLoader.parseMusicPlist does. */
    private static Music storeBundledMusicSuitingMv7() {
        Music music = new Music();
        music.setId(101L);
        music.setZh_name("晴天");
        music.setMusic_type(1);
        music.setStyle_id(3L);
        music.setDownload_state(0);
        music.setStatus(1);
        music.setType(2);
        Match match = new Match();
        match.setMusic_id(101L);
        match.setMv_id(7L);

        MusicDbManager.saveMusics(Arrays.asList(music));
        MusicDbManager.replaceMatches(Arrays.asList(match));
        MusicDbManager.clearIdentityCaches();
        return music;
    }
}
