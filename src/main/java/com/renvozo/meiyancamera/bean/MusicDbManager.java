package com.renvozo.meiyancamera.bean;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.ApplicationConfigure;

import de.greenrobot.dao.b.g;
import de.greenrobot.dao.b.h;
import de.greenrobot.dao.b.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade over one greenDAO session; every accessor reads the singleton, so init must run
 * before any other call or they throw NullPointerException.
 */
public class MusicDbManager {
    private final static String TAG = MusicDbManager.class.getName();
    private static MusicDbManager instance;
    /**
     * Each table group has its own lock, so chat, video, language and music work can run in
     * parallel but not within one group.
     */
    private static final Object chatLock = new Object();
    private static final Object videoLock = new Object();
    private static final Object langLock = new Object();
    private static final Object musicLock = new Object();
    private MeiyanDaoSession session;

    private MusicDbManager(Context context) {
        // The context argument is ignored; the helper always opens the "BeautyCam" database with
        // the application context.
        final CreatingOpenHelper helper = new UpgradingOpenHelper(MyxjApplication.getApplication(), "BeautyCam", null);
        this.session = new MeiyanDaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * Synchronized so concurrent first calls build only one instance and one open database; later
     * calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new MusicDbManager(context);
        }
    }

    /**
     * Empties every DAO identity cache, so the next reads reload entities from the database rather
     * than returning cached objects.
     */
    public static void clearIdentityCaches() {
        instance.session.clearCaches();
    }

    public static void saveChat(final Chat chat) {
        synchronized (chatLock) {
            getChatDao().d(chat);
        }
    }

    public static void saveMusicVideo(final MusicVideoBean bean) {
        synchronized (videoLock) {
            getMusicVideoBeanDao().b(new MusicVideoBean[]{bean});
        }
    }

    @SuppressWarnings("unused")
    public static void deleteMusic(final Music bean) {
        synchronized (musicLock) {
            getMusicDao().h(bean);
        }
    }

    /**
     * Looks up the row for the current app language and falls back to the "en" row; returns null
     * if neither exists.
     */
    public static MusicVideoLang findMusicVideoLang(final long musicVideoId) {
        synchronized (langLock) {
            final MusicVideoLangDao dao = getMusicVideoLangDao();
            final String langKey = getCurrentLanguage();
            g<MusicVideoLang> builder = dao.g();
            // The language key is spliced into raw SQL; it only ever comes from
            // getCurrentLanguage, so it is one of "en", "zh" or "tw".
            k cond = new k(MusicVideoLangDao.Properties.musicVideoIdProperty.e + " = " + musicVideoId + " and " + MusicVideoLangDao.Properties.langKeyProperty.e + " = '" + langKey + "'");
            builder.a(cond);
            List<MusicVideoLang> result = builder.c();
            MusicVideoLang v = null;
            // An empty result for the current language triggers the English query below.
            if (result != null && result.size() > 0) {
                v = result.get(0);
            } else {
                g<MusicVideoLang> builder2 = dao.g();
                k cond2 = new k(MusicVideoLangDao.Properties.musicVideoIdProperty.e + " = " + musicVideoId + " and " + MusicVideoLangDao.Properties.langKeyProperty.e + " = 'en'");
                builder2.a(cond2);
                List<MusicVideoLang> result2 = builder2.c();
                if (result2 != null && result2.size() > 0) {
                    v = result2.get(0);
                }
            }
            return v;
        }
    }

    public static List<MusicVideoBean> queryMusicVideoBeans(final int musicType) {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final g<MusicVideoBean> builder = dao.g();
            // Both conditions are ANDed: isLock must be 1 and lockType must equal musicType.
            builder.a(MusicVideoBeanDao.Properties.isLock.a(1), new h[]{MusicVideoBeanDao.Properties.lockType.a(musicType)});
            return builder.c();
        }
    }

    // Either download state is not 1, or it is not set at all
    private static h buildAvailableCondition() {
        final MusicVideoBeanDao dao = getMusicVideoBeanDao();
        final g<MusicVideoBean> builder = dao.g();
        // The null check is needed because "downloadState != 1" is not true for a NULL column in
        // SQL, so rows without a state would be dropped.
        return builder.a(MusicVideoBeanDao.Properties.downloadState.b(1), MusicVideoBeanDao.Properties.downloadState.a(), new h[0]);
    }

    /**
     * Marks every video banned and clears its hot and limit flags in one batch update; does
     * nothing on an empty table.
     */
    public static void banAllMusicVideos() {
        synchronized (videoLock) {
            // The nested lock calls re-enter videoLock, which Java allows for the same thread.
            final List<MusicVideoBean> all = getAllMusicVideos();
            if (all != null && !all.isEmpty()) {
                for (MusicVideoBean bean : all) {
                    bean.setIs_ban(true);
                    bean.setIs_hot(0);
                    bean.setIs_limit(0);
                }
                updateMusicVideos(all);
            }
        }
    }

    /**
     * Maps the app language code to a language key: 1 gives "zh", 2 gives "tw", and 0 or any other
     * value gives "en".
     */
    private static String getCurrentLanguage() {
        String langKey = "en";
        switch (ApplicationConfigure.getInstance().getAppLanguage(MyxjApplication.getApplication(), true)) {
            case 1:
                langKey = "zh";
                break;
            case 2:
                langKey = "tw";
                break;
            case 0:
            default:
                break;
        }
        return langKey;
    }

    /**
     * A style ID of -1 means no style filter.
     */
    public static List<Music> findMusics(long mvId, int musicType) {
        return queryMusicsByStyle(-1, mvId, musicType);
    }

    /**
     * Returns music linked to the video through Match rows; with no matches it returns an empty
     * list and queries no music at all.
     */
    public static List<Music> queryMusicsByStyle(long styleID, long mvId, int musicType) {
        synchronized (musicLock) {
            Debug.log(">>>styleID = " + styleID + "  mvId = " + mvId + " musicType = " + musicType);
            final MusicDao musicDao = getMusicDao();
            final g<Match> builder2 = getMatchDao().g();
            builder2.a(MatchDao.Properties.MusicVideoId.a(mvId));
            final List<Match> matches = builder2.c();
            if (!matches.isEmpty()) {
                final StringBuilder sb = new StringBuilder();
                // Builds, for example, "(status = 1 OR downloadState = 0) AND musicType = 2 AND
                // styleId = 5 AND id IN (3, 8)"; the style clause is left out when styleID is -1.
                sb.append("(").append(MusicDao.Properties.Status.c).append(" = ").append(1);
                sb.append(" OR ");
                sb.append(MusicDao.Properties.DownloadState.c).append(" = ").append(0);
                sb.append(")");
                sb.append(" AND ");
                sb.append(MusicDao.Properties.MusicType.c).append(" = ").append(musicType);
                sb.append(" AND ");
                // Every branch ends with " AND " so the IN clause can follow directly.
                if (styleID != -1) {
                    sb.append(MusicDao.Properties.StyleId.c).append(" = ").append(styleID);
                    sb.append(" AND ");
                }
                sb.append(MusicDao.Properties.Id.c).append(" IN ").append("(");
                for (int i = 0; i < matches.size(); i++) {
                    sb.append(matches.get(i).getMusic_id());
                    if (i != matches.size() - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(")");
                final g<Music> builder = musicDao.g();
                builder.a(new k(sb.toString()));
                // Orders by Type, then Sort, then Id as a final tie breaker.
                builder.a(MusicDao.Properties.Type, MusicDao.Properties.Sort);
                builder.b(MusicDao.Properties.Id);
                return builder.c();
            }
            return new ArrayList<>(0);
        }
    }

    @SuppressWarnings("unused")
    public static List<Music> queryMusicsByMatches(long styleId, long mvId, int musicType) {
        synchronized (musicLock) {
            final MusicDao musicDao = getMusicDao();
            final g<Match> builder2 = getMatchDao().g();
            builder2.a(MatchDao.Properties.MusicVideoId.a(mvId));
            final List<Match> matches = builder2.c();
            List<h> conds = new ArrayList<>();
            for (Match match : matches) {
                h cond = MusicDao.Properties.Id.b(match.getMusic_id());
                conds.add(cond);
            }
            if (!conds.isEmpty()) {

                final g<Music> builder = musicDao.g();
                h cond = builder.b(
                        builder.a(MusicDao.Properties.Status.a(1), MusicDao.Properties.DownloadState.a(0), new h[0]),
                        builder.b(MusicDao.Properties.MusicType.a(musicType), MusicDao.Properties.StyleId.a(styleId))
                );
                builder.a(cond, conds.toArray(new h[conds.size()]));
                builder.a(MusicDao.Properties.Type, MusicDao.Properties.Sort);
                builder.b(MusicDao.Properties.Id);
                return builder.c();
            } else {
                final g<Music> builder = musicDao.g();
                h cond = builder.b(
                        builder.a(MusicDao.Properties.Status.a(1), MusicDao.Properties.DownloadState.a(0), new h[0]),
                        builder.b(MusicDao.Properties.MusicType.a(musicType), MusicDao.Properties.StyleId.a(styleId))
                );
                builder.a(cond);
                builder.a(MusicDao.Properties.Type, MusicDao.Properties.Sort);
                builder.b(MusicDao.Properties.Id);
                return builder.c();
            }
        }
    }

    public static void deleteMatchesByStyle(long styleID) {
        synchronized (musicLock) {
            // Builds a delete query and runs it at once, removing every match for the style.
            getMatchDao().g().a(MatchDao.Properties.StyleId.a(styleID)).b().b();
        }
    }

    public static void insertMatches(List<Match> matches) {
        synchronized (musicLock) {
            getMatchDao().b(matches);
        }
    }

    @SuppressWarnings("unused")
    public static void updateMusicVideos(List<MusicVideoBean> list) {
        synchronized (videoLock) {
            getMusicVideoBeanDao().c(list);
        }
    }

    @SuppressWarnings("unused")
    public static List<MusicVideoBean> getMusicVideosCombined() {
        // The online list is mutable and is extended with the pending list, online items first.
        final List<MusicVideoBean> list = getOnlineMusicVideos();
        list.addAll(getPendingMusicVideos());
        return list;
    }

    public static List<MusicVideoBean> getNonZeroDownloadStateMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final g<MusicVideoBean> builder = dao.g();
            builder.a(MusicVideoBeanDao.Properties.downloadState.b(0));
            return builder.c();
        }
    }

    public static List<MusicVideoBean> getDownloadedMusicVideos() {
        final MusicVideoBeanDao dao = getMusicVideoBeanDao();
        final g<MusicVideoBean> builder = dao.g();
        // The raw condition compares isLocal against 1 in SQL; this query takes no lock.
        k cond = new k(MusicVideoBeanDao.Properties.isLocal.e + " = 1");
        builder.a(cond).a(MusicVideoBeanDao.Properties.sort);
        return builder.c();
    }

    public static List<MusicVideoBean> getOnlineMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final g<MusicVideoBean> builder = dao.g();
            // Online here means not limited, not hot and downloaded (state 1), oldest download
            // first.
            builder.a(MusicVideoBeanDao.Properties.isLimit.a(0), new h[]{MusicVideoBeanDao.Properties.isHot.a(0), MusicVideoBeanDao.Properties.downloadState.a(1)});
            builder.a(MusicVideoBeanDao.Properties.downloadTime);
            return builder.c();
        }
    }

    public static List<MusicVideoBean> getPendingMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final g<MusicVideoBean> builder = dao.g();
            // Pending means not banned, not limited, not hot and not yet downloaded (state other
            // than 1, or unset).
            builder.a(MusicVideoBeanDao.Properties.isBan.a(0), new h[]{MusicVideoBeanDao.Properties.isLimit.a(0), MusicVideoBeanDao.Properties.isHot.a(0), buildAvailableCondition()});
            builder.a(MusicVideoBeanDao.Properties.sort);
            return builder.c();
        }
    }

    public static List<MusicVideoBean> getAvailableMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            g<MusicVideoBean> builder = dao.g();
            // A limited video is available either when it is unbanned and not downloaded, or when
            // it is downloaded whatever its ban flag.
            h has_unlock = builder.b(MusicVideoBeanDao.Properties.isLimit.a(1), buildAvailableCondition(), MusicVideoBeanDao.Properties.isBan.a(0));
            h limit_down = builder.b(MusicVideoBeanDao.Properties.isLimit.a(1), MusicVideoBeanDao.Properties.downloadState.a(1));
            builder.a(builder.a(has_unlock, limit_down, new h[0]));
            builder.a(MusicVideoBeanDao.Properties.sort);
            return builder.c();
        }
    }

    public static List<MusicVideoBean> getRecommendedMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final g<MusicVideoBean> builder = dao.g();
            // Same as the available query but for hot, unlimited videos.
            h hot_unlock = builder.b(MusicVideoBeanDao.Properties.isHot.a(1), MusicVideoBeanDao.Properties.isLimit.a(0), buildAvailableCondition(), MusicVideoBeanDao.Properties.isBan.a(0));
            h hot_unlock_down = builder.b(MusicVideoBeanDao.Properties.isHot.a(1), MusicVideoBeanDao.Properties.isLimit.a(0), MusicVideoBeanDao.Properties.downloadState.a(1));
            builder.a(builder.a(hot_unlock, hot_unlock_down, new h[0]));
            builder.a(MusicVideoBeanDao.Properties.sort);
            return builder.c();
        }
    }

    public static void saveMusicVideos(List<MusicVideoBean> list) {
        synchronized (videoLock) {
            getMusicVideoBeanDao().b(list);
        }
    }

    public static void saveMusic(Music music) {
        synchronized (musicLock) {
            getMusicDao().a(new Music[]{music});
        }
    }

    public static void saveMusics(List<Music> list) {
        synchronized (musicLock) {
            getMusicDao().b(list);
        }
    }

    /**
     * Clearing and inserting run under one lock, so other chat writers never see a half replaced
     * list; clearChats re-enters the same lock.
     */
    public static void replaceChats(List<Chat> chats) {
        synchronized (chatLock) {
            clearChats();
            getChatDao().a(chats);
        }
    }

    public static List<Chat> getChats() {
        // Results are ordered by the chat id property; this read takes no lock.
        return getChatDao().g().b(ChatDao.Properties.idProperty).c();
    }

    public static void clearChats() {
        synchronized (chatLock) {
            getChatDao().g().b().b();
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static Music findMusic(long musicId) {
        synchronized (musicLock) {
            g<Music> builder = getMusicDao().g();
            // The id is a long, so splicing it into SQL cannot change the statement; returns null
            // when no row matches.
            builder.a(new k(MusicDao.Properties.Id.e + " = " + musicId)).a();
            List<Music> result = builder.c();
            if (result != null && result.size() > 0) {
                return result.get(0);
            } else {
                return null;
            }
        }
    }

    /**
     * Deletes by video id rather than by row, so one entry removes every language row of that
     * video.
     */
    public static void deleteMusicVideoLangs(List<MusicVideoLang> langs) {
        synchronized (langLock) {
            for (MusicVideoLang lang : langs) {
                long musicVideoId = lang.getMusicVideoId();
                final h prop = MusicVideoLangDao.Properties.musicVideoIdProperty.a(musicVideoId);
                getMusicVideoLangDao().g().a(prop).b().b();
            }
        }
    }

    public static void insertMusicVideoLangs(List<MusicVideoLang> langs) {
        // Takes no lock of its own; replaceMusicVideoLangs calls it while holding langLock.
        getMusicVideoLangDao().a(langs);
    }

    public static List<MusicVideoBean> getAllMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final g<MusicVideoBean> builder = dao.g();
            builder.a(MusicVideoBeanDao.Properties.sort);
            return builder.c();
        }
    }

    public static void insertMusicVideos(List<MusicVideoBean> beans) {
        // Takes no lock, unlike the other video writes.
        getMusicVideoBeanDao().a(beans);
    }

    public static List<MusicVideoBean> getVisibleMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final g<MusicVideoBean> builder = dao.g();
            k hid_cond = new k(MusicVideoBeanDao.Properties.isBan.e + " = 0");
            builder.a(hid_cond).a(MusicVideoBeanDao.Properties.sort);
            return builder.c();
        }
    }

    /**
     * Deletes before inserting, so inserted rows for the same video survive the delete step.
     */
    public static void replaceMusicVideoLangs(List<MusicVideoLang> langs) {
        synchronized (langLock) {
            deleteMusicVideoLangs(langs);
            insertMusicVideoLangs(langs);
        }
    }

    public static void replaceMatches(List<Match> matches) {
        synchronized (musicLock) {
            getMatchDao().b(matches);
        }
    }

    public static void clearMusicStyles() {
        synchronized (musicLock) {
            getMusicStyleDao().f();
        }
    }

    public static void saveMusicStyles(List<MusicStyle> list) {
        synchronized (musicLock) {
            // A SQLite failure is only logged, so callers cannot tell that the styles were not
            // saved.
            try {
                getMusicStyleDao().b(list);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<MusicStyle> getMusicStyles() {
        synchronized (musicLock) {
            final MusicStyleDao dao = getMusicStyleDao();
            final g<MusicStyle> builder = dao.g();
            builder.a(MusicStyleDao.Properties.sortProperty).a();
            return builder.c();
        }
    }

    public static List<Music> getAllMusics() {
        synchronized (musicLock) {
            final MusicDao dao = getMusicDao();
            final g<Music> builder = dao.g();
            builder.a();
            return builder.c();
        }
    }


    private static ChatDao getChatDao() {
        return instance.session.getChatDao();
    }

    private static MusicVideoBeanDao getMusicVideoBeanDao() {
        return instance.session.getMusicVideoBeanDao();
    }

    private static MusicVideoLangDao getMusicVideoLangDao() {
        return instance.session.getMusicVideoLangDao();
    }

    public static MusicStyleDao getMusicStyleDao() {
        return instance.session.getMusicStyleDao();
    }

    public static MatchDao getMatchDao() {
        return instance.session.getMatchDao();
    }

    public static MusicDao getMusicDao() {
        return instance.session.getMusicDao();
    }

}
