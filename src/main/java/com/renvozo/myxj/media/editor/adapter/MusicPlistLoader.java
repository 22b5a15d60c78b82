/*
 * Parses a music plist whose root is an array of dicts into Music rows and Match rows, then hands
 * both lists to MusicDbManager together at the end. parseMusicPlist does the work and closes the
 * stream it is given. loadDefaultMusic feeds it the bundled music.plist asset, but only while the
 * music table is empty. Remote plists (isLocal false) merge with stored rows by id, so a stored
 * row's type, status and sort survive a re-import.
 */
package com.renvozo.myxj.media.editor.adapter;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.bean.Match;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.util.plist.Array;
import com.renvozo.util.plist.Dict;
import com.renvozo.util.plist.PListParser;
import com.renvozo.util.plist.PListXMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicPlistLoader {

    /**
     * All rows are built in memory and saved only after the whole array parses. A bad entry, for
     * example a non-numeric id that makes Long.valueOf throw, is caught below, and then nothing
     * from this stream is saved. The caller's stream is closed here in every case.
     */
    public static void parseMusicPlist(final InputStream is, boolean isLocal) {
        ArrayList<Music> musicArrayList = new ArrayList<Music>();
        ArrayList<Match> matchArrayList = new ArrayList<Match>();
        PListParser parser = new PListParser();
        parser.setHandler(new PListXMLHandler());

        try {
            parser.parse(is);
            PListXMLHandler handler = (PListXMLHandler) parser.getHandler();
            Object xml_array = handler.getPlist().getRootElement();
            // The root must be an array of dicts; any other shape throws ClassCastException, which
            // lands in the catch.
            Array array = (Array) xml_array;
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    Music music = new Music();
                    Dict dict = (Dict) array.get(i);
                    com.renvozo.util.plist.String object = (com.renvozo.util.plist.String) dict.getConfigurationObject("id");
                    if (object != null) {
                        // When id is absent setId is skipped, and the Match rows below take
                        // whatever music.getId() returns.
                        music.setId(Long.valueOf(object.getValue()));
                    }
                    object = (com.renvozo.util.plist.String) dict.getConfigurationObject("banner");
                    if (object != null && object.getValue() != null) {
                        music.setBanner(object.getValue());

                    }

                    object = (com.renvozo.util.plist.String) dict.getConfigurationObject("zh_name");
                    if (object != null && object.getValue() != null) {
                        music.setZh_name(object.getValue());
                    }

                    com.renvozo.util.plist.String musicType = (com.renvozo.util.plist.String) dict.getConfigurationObject("music_type");
                    if (musicType != null && musicType.getValue() != null) {
                        music.setMusic_type(Integer.parseInt(musicType.getValue()));
                    }

                    object = (com.renvozo.util.plist.String) dict.getConfigurationObject("style_id");
                    if (object != null && object.getValue() != null) {
                        music.setStyle_id(Long.parseLong(object.getValue()));
                    }

                    // Each string in match_mv_id becomes one Match pairing this music's id with
                    // that mv id; for example, id 7 with ["3","5"] yields (7,3) and (7,5). Null
                    // entries are skipped.
                    Array match_array = (Array) dict.getConfigurationObject("match_mv_id");
                    if (match_array != null && match_array.size() > 0) {
                        for (int j = 0; j < match_array.size(); j++) {
                            object = (com.renvozo.util.plist.String) match_array.get(j);
                            if (object != null && object.getValue() != null) {
                                Match match = new Match();
                                match.setMusic_id(music.getId());
                                match.setMv_id(Long.parseLong(object.getValue()));
                                matchArrayList.add(match);
                            }
                        }
                        // This line runs only when match_mv_id is non-empty and music_type is
                        // present.
                        if (musicType != null && musicType.getValue() != null) {
                            music.setMusic_type(Integer.parseInt(musicType.getValue()));
                        }
                    }
                    // These defaults apply to every imported row; sort Integer.MAX_VALUE is kept
                    // only for local rows and for remote rows with no stored row of the same id.
                    music.setDownload_state(0);
                    music.setIs_new(0);
                    music.setStatus(1);
                    music.setSort(Integer.MAX_VALUE);
                    // Local asset rows get type 2. Remote rows get type 1 when new, or copy type,
                    // status and sort from the stored row with the same id.
                    if (isLocal) {
                        music.setType(2);
                    } else {
                        Music music1 = MusicDbManager.findMusic(music.getId());
                        if (music1 != null) {
                            //update
                            music.setType(music1.getType());
                            music.setStatus(music1.getStatus());
                            music.setSort(music1.getSort());
                        } else {
                            music.setType(1);
                        }
                    }
                    musicArrayList.add(music);
                }
            }
            Debug.logInfo(">>>inserMusicDB");
            // Musics and matches are written only after the loop, as two batch calls.
            MusicDbManager.saveMusics(musicArrayList);
            MusicDbManager.replaceMatches(matchArrayList);
        } catch (Exception e) {
            Debug.logException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Debug.logException(e);
                }
            }
        }
    }

    public static void loadDefaultMusic() {
        List<Music> list = MusicDbManager.getAllMusics();
        // The asset is read only when the table is null or empty, so once any music exists this is
        // a no-op.
        if (list == null || list.isEmpty()) {
            try {
                InputStream is = MyxjApplication.getApplication().getAssets().open("music.plist");
                parseMusicPlist(is, true);
            } catch (Exception e) {
                Debug.logException(e);
            }
        }
    }
}
