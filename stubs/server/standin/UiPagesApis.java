/*
 * Part of the cloud stand-in (CloudServer): the page content the cloud serves the account screens,
 * the left menu's bottom advert and the three links of the sign-in finish screen.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

public class UiPagesApis {

    /** /ui/getUserAdvertiseInfo: {advertise{title, imageUrl, linkUrl}}. */
    private final JsonObject userAdvertise = new JsonObject();
    /** /ui/getVerifyUIInfo: {links[{title, linkUrl, iconUrl}]}. */
    private final JsonObject verifyPage = new JsonObject();

    UiPagesApis() {
        JsonObject advertise = new JsonObject();
        advertise.addProperty("title", "积分商城");
        advertise.addProperty("imageUrl", "http://cms.example/e/app/img/user-ad.png");
        advertise.addProperty("linkUrl", "http://cms.example/e/app/help.php?act=mall");
        userAdvertise.add("advertise", advertise);
        JsonArray links = new JsonArray();
        String[][] pages = {
            {"汽车票", "http://cms.example/e/app/trip.php", "http://cms.example/e/app/img/car.png"},
            {"火车票", "http://cms.example/e/app/train.php", "http://cms.example/e/app/img/train.png"},
            {"团购", "http://cms.example/e/app/group.php", "http://cms.example/e/app/img/group.png"}};
        for (String[] page : pages) {
            JsonObject link = new JsonObject();
            link.addProperty("title", page[0]);
            link.addProperty("linkUrl", page[1]);
            link.addProperty("iconUrl", page[2]);
            links.add(link);
        }
        verifyPage.add("links", links);
    }

    void register(Map<String, Function<JsonObject, JsonObject>> apis) {
        apis.put("/ui/getUserAdvertiseInfo", req -> CloudServer.ok(userAdvertise));
        apis.put("/ui/getVerifyUIInfo", req -> CloudServer.ok(verifyPage));
    }
}
