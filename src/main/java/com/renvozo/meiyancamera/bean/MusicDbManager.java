/*
 * Serves as the app's single static entry point to its music-video, language, music, style, match
 * and chat tables. init must run once before any other call; it opens the "BeautyCam" database
 * through UpgradingOpenHelper, which creates or upgrades the tables, and keeps one session that
 * every DAO getter reads from. Most reads and writes are serialized by four lock objects, one per
 * table group, with musicLock shared by the music, match and style tables, so calls on different
 * groups can run at once. Queries build greenDAO conditions or raw SQL fragments and return lists
 * ordered by each table's sort columns.
 */
package com.renvozo.meiyancamera.bean;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.ApplicationConfigure;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.ArrayList;
import java.util.List;

public class MusicDbManager {
    private final static String TAG = MusicDbManager.class.getName();
    /**
     * Null until init; every other static method dereferences it, so calling one first throws
     * NullPointerException.
     */
    private static MusicDbManager instance;
    /**
     * Monitors are reentrant, so methods such as banAllMusicVideos and replaceChats can call
     * others that take the same lock while holding it.
     */
    private static final Object chatLock = new Object();
    private static final Object videoLock = new Object();
    private static final Object langLock = new Object();
    private static final Object musicLock = new Object();
    private MeiyanDaoSession session;

    private MusicDbManager(Context context) {
        // The helper uses the application context, not the argument; getWritableDatabase opens the
        // file and runs onCreate or onUpgrade before the session is built.
        final CreatingOpenHelper helper = new UpgradingOpenHelper(MyxjApplication.getApplication(), "BeautyCam", null);
        this.session = new MeiyanDaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new MusicDbManager(context);
        }
    }

    /**
     * Empties the session's identity caches, so later queries build fresh objects from the rows
     * instead of returning objects already handed out.
     */
    public static void clearIdentityCaches() {
        instance.session.clearCaches();
    }

    public static void saveChat(final Chat chat) {
        synchronized (chatLock) {
            getChatDao().insertOrReplace(chat);
        }
    }

    /**
     * Writes a changed video back to its row (download state, new-download flag, banner); a video
     * that is not stored yet is not added.
     */
    public static void saveMusicVideo(final MusicVideoBean bean) {
        synchronized (videoLock) {
            getMusicVideoBeanDao().updateInTx(new MusicVideoBean[]{bean});
        }
    }

    /**
     * Writes the changed music back to its row (its callers mark it seen or downloaded); it deletes
     * nothing.
     */
    @SuppressWarnings("unused")
    public static void deleteMusic(final Music bean) {
        synchronized (musicLock) {
            getMusicDao().update(bean);
        }
    }

    /**
     * Looks up a video's language row in the app language, falling back to English; for example,
     * with language code 2 the key is "tw", and if no "tw" row exists the "en" row is returned, or
     * null if neither exists. When the app language is already English the fallback repeats the
     * same query.
     */
    public static MusicVideoLang findMusicVideoLang(final long musicVideoId) {
        synchronized (langLock) {
            final MusicVideoLangDao dao = getMusicVideoLangDao();
            final String langKey = getCurrentLanguage();
            QueryBuilder<MusicVideoLang> builder = dao.queryBuilder();
            // The id and key are spliced into raw SQL; only the first matching row is used.
            StringCondition cond = new StringCondition(MusicVideoLangDao.Properties.MusicVideoId.columnName + " = " + musicVideoId + " and " + MusicVideoLangDao.Properties.Lang_key.columnName + " = '" + langKey + "'");
            builder.where(cond);
            List<MusicVideoLang> result = builder.list();
            MusicVideoLang v = null;
            if (result != null && result.size() > 0) {
                v = result.get(0);
            } else {
                QueryBuilder<MusicVideoLang> builder2 = dao.queryBuilder();
                StringCondition cond2 = new StringCondition(MusicVideoLangDao.Properties.MusicVideoId.columnName + " = " + musicVideoId + " and " + MusicVideoLangDao.Properties.Lang_key.columnName + " = 'en'");
                builder2.where(cond2);
                List<MusicVideoLang> result2 = builder2.list();
                if (result2 != null && result2.size() > 0) {
                    v = result2.get(0);
                }
            }
            return v;
        }
    }

    /**
     * Returns videos with lock flag 1 whose lock type equals the given type; the extra condition
     * in the array is joined with AND.
     */
    public static List<MusicVideoBean> queryMusicVideoBeans(final int musicType) {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            builder.where(MusicVideoBeanDao.Properties.Is_lock.eq(1), new WhereCondition[]{MusicVideoBeanDao.Properties.Lock_type.eq(musicType)});
            return builder.list();
        }
    }

    // Either download state is not 1, or it is not set at all
    private static WhereCondition buildAvailableCondition() {
        // The builder only serves to make the OR condition; callers attach the result to their own
        // query while holding videoLock.
        final MusicVideoBeanDao dao = getMusicVideoBeanDao();
        final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
        // SQL comparisons with NULL are never true, so notEq(1) alone would miss rows with no
        // state; isNull adds them.
        return builder.or(MusicVideoBeanDao.Properties.DownloadState.notEq(1), MusicVideoBeanDao.Properties.DownloadState.isNull(), new WhereCondition[0]);
    }

    /**
     * Marks every stored video banned, not hot and not limited, then writes all back in one
     * transaction; an empty table leaves nothing to write.
     */
    public static void banAllMusicVideos() {
        synchronized (videoLock) {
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
     * Maps the app language code to a key for the language rows: 1 gives "zh", 2 gives "tw", 0 and
     * any other value give "en".
     */
    static String getCurrentLanguage() {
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
     * Same as queryMusicsByStyle with style id -1, which leaves out the style filter.
     */
    public static List<Music> findMusics(long mvId, int musicType) {
        return queryMusicsByStyle(-1, mvId, musicType);
    }

    /**
     * Finds the music matched to a video: it reads the video's match rows, then selects music that
     * has status 1 or download state 0, of the given type, of the given style unless it is -1, and
     * whose id is among the matched ids. For mvId 7 matched to music 3 and 5, type 2 and style -1,
     * the filter has the form "(status = 1 OR download state = 0) AND music type = 2 AND id IN (3,
     * 5)".
     */
    public static List<Music> queryMusicsByStyle(long styleID, long mvId, int musicType) {
        synchronized (musicLock) {
            Debug.log(">>>styleID = " + styleID + "  mvId = " + mvId + " musicType = " + musicType);
            final MusicDao musicDao = getMusicDao();
            final QueryBuilder<Match> builder2 = getMatchDao().queryBuilder();
            builder2.where(MatchDao.Properties.MusicVideoId.eq(mvId));
            final List<Match> matches = builder2.list();
            // With no matches the IN list would be empty, so an empty list is returned without
            // querying.
            if (!matches.isEmpty()) {
                final StringBuilder sb = new StringBuilder();
                sb.append("(").append(MusicDao.Properties.Status.name).append(" = ").append(1);
                sb.append(" OR ");
                sb.append(MusicDao.Properties.DownloadState.name).append(" = ").append(0);
                sb.append(")");
                sb.append(" AND ");
                sb.append(MusicDao.Properties.MusicType.name).append(" = ").append(musicType);
                sb.append(" AND ");
                if (styleID != -1) {
                    sb.append(MusicDao.Properties.StyleId.name).append(" = ").append(styleID);
                    sb.append(" AND ");
                }
                sb.append(MusicDao.Properties.Id.name).append(" IN ").append("(");
                for (int i = 0; i < matches.size(); i++) {
                    sb.append(matches.get(i).getMusic_id());
                    if (i != matches.size() - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(")");
                final QueryBuilder<Music> builder = musicDao.queryBuilder();
                builder.where(new StringCondition(sb.toString()));
                // Ordered by type then sort ascending, with higher ids first among ties.
                builder.orderAsc(MusicDao.Properties.Type, MusicDao.Properties.Sort);
                builder.orderDesc(MusicDao.Properties.Id);
                return builder.list();
            }
            return new ArrayList<>(0);
        }
    }

    @SuppressWarnings("unused")
    public static List<Music> queryMusicsByMatches(long styleId, long mvId, int musicType) {
        synchronized (musicLock) {
            final MusicDao musicDao = getMusicDao();
            final QueryBuilder<Match> builder2 = getMatchDao().queryBuilder();
            builder2.where(MatchDao.Properties.MusicVideoId.eq(mvId));
            final List<Match> matches = builder2.list();
            List<WhereCondition> conds = new ArrayList<>();
            for (Match match : matches) {
                WhereCondition cond = MusicDao.Properties.Id.notEq(match.getMusic_id());
                conds.add(cond);
            }
            if (!conds.isEmpty()) {

                final QueryBuilder<Music> builder = musicDao.queryBuilder();
                WhereCondition cond = builder.and(
                        builder.or(MusicDao.Properties.Status.eq(1), MusicDao.Properties.DownloadState.eq(0), new WhereCondition[0]),
                        builder.and(MusicDao.Properties.MusicType.eq(musicType), MusicDao.Properties.StyleId.eq(styleId))
                );
                builder.where(cond, conds.toArray(new WhereCondition[conds.size()]));
                builder.orderAsc(MusicDao.Properties.Type, MusicDao.Properties.Sort);
                builder.orderDesc(MusicDao.Properties.Id);
                return builder.list();
            } else {
                final QueryBuilder<Music> builder = musicDao.queryBuilder();
                WhereCondition cond = builder.and(
                        builder.or(MusicDao.Properties.Status.eq(1), MusicDao.Properties.DownloadState.eq(0), new WhereCondition[0]),
                        builder.and(MusicDao.Properties.MusicType.eq(musicType), MusicDao.Properties.StyleId.eq(styleId))
                );
                builder.where(cond);
                builder.orderAsc(MusicDao.Properties.Type, MusicDao.Properties.Sort);
                builder.orderDesc(MusicDao.Properties.Id);
                return builder.list();
            }
        }
    }

    public static void deleteMatchesByStyle(long musicId) {
        synchronized (musicLock) {
            // Builds a delete query and runs it at once, removing every match of the music (its
            // caller passes a music id before it inserts that music's new matches).
            getMatchDao().queryBuilder().where(MatchDao.Properties.MusicId.eq(musicId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Writes the matches in one transaction, overwriting rows that share a key.
     */
    public static void insertMatches(List<Match> matches) {
        synchronized (musicLock) {
            getMatchDao().insertOrReplaceInTx(matches);
        }
    }

    @SuppressWarnings("unused")
    public static void updateMusicVideos(List<MusicVideoBean> list) {
        synchronized (videoLock) {
            getMusicVideoBeanDao().updateInTx(list);
        }
    }

    @SuppressWarnings("unused")
    public static List<MusicVideoBean> getMusicVideosCombined() {
        final List<MusicVideoBean> list = getOnlineMusicVideos();
        list.addAll(getPendingMusicVideos());
        return list;
    }

    public static List<MusicVideoBean> getNonZeroDownloadStateMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            // Rows whose state is NULL fail the notEq test and are left out.
            builder.where(MusicVideoBeanDao.Properties.DownloadState.notEq(0));
            return builder.list();
        }
    }

    /**
     * Lists videos with local flag 1 in sort order, read without taking videoLock.
     */
    public static List<MusicVideoBean> getDownloadedMusicVideos() {
        final MusicVideoBeanDao dao = getMusicVideoBeanDao();
        final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
        StringCondition cond = new StringCondition(MusicVideoBeanDao.Properties.Is_local.columnName + " = 1");
        builder.where(cond).orderAsc(MusicVideoBeanDao.Properties.Sort);
        return builder.list();
    }

    /**
     * Downloaded videos (state 1) that are neither limited nor hot, oldest download first.
     */
    public static List<MusicVideoBean> getOnlineMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            builder.where(MusicVideoBeanDao.Properties.Is_limit.eq(0), new WhereCondition[]{MusicVideoBeanDao.Properties.Is_hot.eq(0), MusicVideoBeanDao.Properties.DownloadState.eq(1)});
            builder.orderAsc(MusicVideoBeanDao.Properties.DownloadTime);
            return builder.list();
        }
    }

    /**
     * Videos not banned, limited or hot and not yet downloaded, in sort order; with
     * getOnlineMusicVideos this splits the plain videos by download state.
     */
    public static List<MusicVideoBean> getPendingMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            builder.where(MusicVideoBeanDao.Properties.Is_ban.eq(0), new WhereCondition[]{MusicVideoBeanDao.Properties.Is_limit.eq(0), MusicVideoBeanDao.Properties.Is_hot.eq(0), buildAvailableCondition()});
            builder.orderAsc(MusicVideoBeanDao.Properties.Sort);
            return builder.list();
        }
    }

    /**
     * Returns limited videos that are either not downloaded and not banned, or already downloaded
     * whether banned or not; a banned limited video, for example, appears only once its state is
     * 1.
     */
    public static List<MusicVideoBean> getAvailableMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            WhereCondition has_unlock = builder.and(MusicVideoBeanDao.Properties.Is_limit.eq(1), buildAvailableCondition(), MusicVideoBeanDao.Properties.Is_ban.eq(0));
            WhereCondition limit_down = builder.and(MusicVideoBeanDao.Properties.Is_limit.eq(1), MusicVideoBeanDao.Properties.DownloadState.eq(1));
            builder.where(builder.or(has_unlock, limit_down, new WhereCondition[0]));
            builder.orderAsc(MusicVideoBeanDao.Properties.Sort);
            return builder.list();
        }
    }

    /**
     * Same split as getAvailableMusicVideos, applied to videos that are hot and not limited.
     */
    public static List<MusicVideoBean> getRecommendedMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            WhereCondition hot_unlock = builder.and(MusicVideoBeanDao.Properties.Is_hot.eq(1), MusicVideoBeanDao.Properties.Is_limit.eq(0), buildAvailableCondition(), MusicVideoBeanDao.Properties.Is_ban.eq(0));
            WhereCondition hot_unlock_down = builder.and(MusicVideoBeanDao.Properties.Is_hot.eq(1), MusicVideoBeanDao.Properties.Is_limit.eq(0), MusicVideoBeanDao.Properties.DownloadState.eq(1));
            builder.where(builder.or(hot_unlock, hot_unlock_down, new WhereCondition[0]));
            builder.orderAsc(MusicVideoBeanDao.Properties.Sort);
            return builder.list();
        }
    }

    /**
     * Inserts new videos and overwrites stored ones with the same key in one transaction,
     * replacing every column.
     */
    public static void saveMusicVideos(List<MusicVideoBean> list) {
        synchronized (videoLock) {
            getMusicVideoBeanDao().insertOrReplaceInTx(list);
        }
    }

    public static void saveMusic(Music music) {
        synchronized (musicLock) {
            // Wrapped in an array to use the transactional insert-or-replace for a single row.
            getMusicDao().insertOrReplaceInTx(new Music[]{music});
        }
    }

    public static void saveMusics(List<Music> list) {
        synchronized (musicLock) {
            getMusicDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * Holding chatLock across the delete and the insert keeps other locked chat writes from
     * landing between them.
     */
    public static void replaceChats(List<Chat> chats) {
        synchronized (chatLock) {
            clearChats();
            getChatDao().insertInTx(chats);
        }
    }

    /**
     * Newest id first, read without chatLock.
     */
    public static List<Chat> getChats() {
        return getChatDao().queryBuilder().orderDesc(ChatDao.Properties.idProperty).list();
    }

    public static void clearChats() {
        synchronized (chatLock) {
            getChatDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static Music findMusic(long musicId) {
        synchronized (musicLock) {
            QueryBuilder<Music> builder = getMusicDao().queryBuilder();
            builder.where(new StringCondition(MusicDao.Properties.Id.columnName + " = " + musicId)).build();
            List<Music> result = builder.list();
            if (result != null && result.size() > 0) {
                return result.get(0);
            } else {
                return null;
            }
        }
    }

    /**
     * For each entry, deletes every language row of that entry's video, so several entries for one
     * video repeat the same delete; each delete runs on its own, not in one transaction.
     */
    public static void deleteMusicVideoLangs(List<MusicVideoLang> langs) {
        synchronized (langLock) {
            for (MusicVideoLang lang : langs) {
                long musicVideoId = lang.getMusicVideoId();
                final WhereCondition prop = MusicVideoLangDao.Properties.MusicVideoId.eq(musicVideoId);
                getMusicVideoLangDao().queryBuilder().where(prop).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Inserts in one transaction without taking langLock; replaceMusicVideoLangs calls it while
     * holding that lock.
     */
    public static void insertMusicVideoLangs(List<MusicVideoLang> langs) {
        getMusicVideoLangDao().insertInTx(langs);
    }

    /**
     * Every video, in sort order.
     */
    public static List<MusicVideoBean> getAllMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            builder.orderAsc(MusicVideoBeanDao.Properties.Sort);
            return builder.list();
        }
    }

    /**
     * Inserts in one transaction without taking videoLock.
     */
    public static void insertMusicVideos(List<MusicVideoBean> beans) {
        getMusicVideoBeanDao().insertInTx(beans);
    }

    /**
     * Rows with ban flag 0; a NULL flag fails the test in SQL and is left out.
     */
    public static List<MusicVideoBean> getVisibleMusicVideos() {
        synchronized (videoLock) {
            final MusicVideoBeanDao dao = getMusicVideoBeanDao();
            final QueryBuilder<MusicVideoBean> builder = dao.queryBuilder();
            StringCondition hid_cond = new StringCondition(MusicVideoBeanDao.Properties.Is_ban.columnName + " = 0");
            builder.where(hid_cond).orderAsc(MusicVideoBeanDao.Properties.Sort);
            return builder.list();
        }
    }

    /**
     * Deletes all language rows of each listed video before inserting the list, so languages a
     * video no longer has are removed too; given "en" and "zh" rows for video 4, a stored "tw" row
     * for video 4 goes as well.
     */
    public static void replaceMusicVideoLangs(List<MusicVideoLang> langs) {
        synchronized (langLock) {
            deleteMusicVideoLangs(langs);
            insertMusicVideoLangs(langs);
        }
    }

    /**
     * Same call as insertMatches.
     */
    public static void replaceMatches(List<Match> matches) {
        synchronized (musicLock) {
            getMatchDao().insertOrReplaceInTx(matches);
        }
    }

    /**
     * Removes every style row.
     */
    public static void clearMusicStyles() {
        synchronized (musicLock) {
            getMusicStyleDao().deleteAll();
        }
    }

    public static void saveMusicStyles(List<MusicStyle> list) {
        synchronized (musicLock) {
            try {
                getMusicStyleDao().insertOrReplaceInTx(list);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Styles ordered by the sort property ascending.
     */
    public static List<MusicStyle> getMusicStyles() {
        synchronized (musicLock) {
            final MusicStyleDao dao = getMusicStyleDao();
            final QueryBuilder<MusicStyle> builder = dao.queryBuilder();
            builder.orderAsc(MusicStyleDao.Properties.sortProperty).build();
            return builder.list();
        }
    }

    /**
     * Every music row, in no set order.
     */
    public static List<Music> getAllMusics() {
        synchronized (musicLock) {
            final MusicDao dao = getMusicDao();
            final QueryBuilder<Music> builder = dao.queryBuilder();
            builder.build();
            return builder.list();
        }
    }


    /**
     * Each DAO getter reads the one session, so every query shares its identity caches.
     */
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
