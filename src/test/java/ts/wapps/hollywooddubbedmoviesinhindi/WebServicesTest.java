/*
 * Robolectric tests that call YoutubeSearch, GetWebService and XMLParser directly against the
 * running standIns services, checking what each returns when a request fails. YoutubeSearch
 * returns null and puts the service's own message or a connection message in its Error field;
 * GetWebService returns the error body as text and throws IOException without a connection;
 * XMLParser returns an empty document for text that is not XML.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import java.io.IOException;
import java.util.ArrayList;

import ts.wapps.hollywooddubbedmoviesinhindi.model.VideoList;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.XMLParser;
import ts.wapps.hollywooddubbedmoviesinhindi.webservice.GetWebService;
import ts.wapps.hollywooddubbedmoviesinhindi.webservice.YoutubeSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The error paths of the web service classes that the lists rest on. */
public class WebServicesTest extends AppTest {

    private static YoutubeSearch playlistSearch() {
        // Each search starts with an empty static redirection list.
        TabsFragment.arrayListRedirectionForVideos = new ArrayList<>();
        YoutubeSearch search = new YoutubeSearch();
        search.setParsingMethod("playlist", RuntimeEnvironment.getApplication());
        return search;
    }

    @Test
    public void youtubeSearchGivesTheApiErrorOrTheConnectionError() throws Exception {
        YoutubeSearch search = playlistSearch();
        assertNull(search.callWebService(ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=NONE&key=k&maxResults=15"));
        assertEquals("The playlist identified with the request's playlistId parameter cannot be found.", search.Error);
        search = playlistSearch();
        assertNull(search.callWebService(ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=PLCLASSIC&key=&maxResults=15"));
        // An empty key parameter brings the service's invalid-key message.
        assertEquals("API key not valid. Please pass a valid API key.", search.Error);
        standIns.youtube.stop();
        search = playlistSearch();
        assertNull(search.callWebService(ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=PLCLASSIC&key=k"));
        assertEquals("Error: Internet connection problem.", search.Error);
    }

    @Test
    public void lastPageHasNoNextPageToken() throws Exception {
        VideoList page = playlistSearch().callWebService(ServerUtillities.apiUrl
                + "playlistItems?part=snippet&playlistId=PLCLASSIC&key=k&maxResults=15").get(0);
        assertEquals(4, page.getVideoList().size());
        // A single page of four videos has no next-page token, which tells the list that no more
        // pages follow.
        assertNull(page.getNextPageToken());
    }

    @Test
    public void webServiceGivesAnErrorReplyAndThrowsWithoutAConnection() throws Exception {
        GetWebService service = new GetWebService();
        // A missing file comes back as an empty string rather than an exception.
        assertEquals("", service.callWebService(Global.ImageUrl + "missing.png", null));
        String playlist = ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=NONE&key=k";
        assertTrue(service.callWebService(playlist, null).contains("playlistId parameter cannot be found"));
        standIns.youtube.stop();
        try {
            service.callWebService(playlist, null);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void parserGivesAnEmptyDocumentForTextThatIsNotXml() {
        XMLParser parser = new XMLParser();
        Document json = parser.getDomElement("{\"items\": []}");
        // Text that is not XML gives a document without elements instead of null.
        assertEquals(0, json.getElementsByTagName("*").getLength());
        Document xml = parser.getDomElement("<category><name>A</name></category>");
        assertEquals("A", parser.getValue(xml.getDocumentElement(), "name"));
        // A tag that is absent reads as an empty string.
        assertEquals("", parser.getValue(xml.getDocumentElement(), "keyword"));
    }
}
