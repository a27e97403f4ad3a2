package com.evnetia.shortvideo.livevideo.apputils;

import android.app.Activity;
import android.content.Context;

import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed data for the player screens.
 */
public class DataUtil {

    private DataUtil() {
    }

    /**
     * The videos that the opening screen already loaded from the API and handed to this screen
     * (the intent's "get_list"), less those the list already holds. Empty when none were handed
     * in, e.g. when a notification opens one video by its id.
     */
    public static List<HomeFeedModel> getTiktokDataFromApi(Context context, List<Object> current) {
        List<HomeFeedModel> out = new ArrayList<>();
        if (!(context instanceof Activity)) return out;
        Serializable handed = ((Activity) context).getIntent().getSerializableExtra("get_list");
        if (!(handed instanceof List)) return out;
        List<String> have = new ArrayList<>();
        for (Object o : current) if (o instanceof HomeFeedModel) have.add(((HomeFeedModel) o).getId());
        for (Object o : (List<?>) handed) {
            if (o instanceof HomeFeedModel && !have.contains(((HomeFeedModel) o).getId())) out.add((HomeFeedModel) o);
        }
        return out;
    }
}
