/*
 * Fetches the persons JSON array in the background and builds a Person from each element, copying
 * that person's photo into the cache dir before adding the person to the list. onPostExecute runs
 * on the main thread and hands the list to the listener, or hands it the ResponseResult when the
 * list is null. Any failure drops the whole list, whether a non-200 status, bad JSON or a single
 * photo download.
 */
package be.seldatec.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import be.seldatec.mobile.interfaces.IGetPersonsTaskListener;
import be.seldatec.mobile.models.Person;
import be.seldatec.mobile.utils.HttpData;
import be.seldatec.mobile.utils.HttpRequestType;
import be.seldatec.mobile.utils.ResponseResult;
import be.seldatec.mobile.utils.ServerHandler;
import be.seldatec.mobile.utils.Utils;

import org.apache.http.HttpStatus;
import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the persons list from the url given to execute, and keeps each photo in the cache dir
 * under the person's id, where DetailFragment and ImageFragment read it.
 */
public class GetPersonsTask extends AsyncTask<String, Void, List<Person>> {

    Context context;
    IGetPersonsTaskListener listener;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null if getRequest throws, so
     * onFailed can then receive null.
     */
    ResponseResult result;

    public GetPersonsTask(Context context, IGetPersonsTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<Person> doInBackground(String... urls) {
        try {
            // Only the first url passed to execute is used.
            result = ServerHandler.getRequest(new HttpData(urls[0], HttpRequestType.GET));
            // A non-200 answer, e.g. a 404, returns null, so onFailed gets this result with that
            // status.
            if (result.getStatusCode() != HttpStatus.SC_OK)
                return null;
            JSONArray array = new JSONArray(result.getResultString());
            List<Person> persons = new ArrayList<Person>();
            for (int i = 0; i < array.length(); i++) {
                Person person = new Person(array.getJSONObject(i));
                // The photo's address may be relative to the list's url.
                InputStream in = new URL(new URL(urls[0]), person.getPhoto()).openStream();
                // The file is named by the person's id, so two persons with the same id share one
                // photo file and the later one wins.
                OutputStream out = new FileOutputStream(new File(context.getCacheDir(), person.getId()));
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream and may fill less than the 8192 bytes,
                // so only n bytes are written each time.
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
                out.close();
                in.close();
                // A person is added only after its photo is written, so each listed person has a
                // cache file.
                persons.add(person);
            }
            return persons;
        } catch (Exception e) {
            Utils.logException(e, "GetPersonsTask");
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Person> persons) {
        // null is the only failure signal from doInBackground.
        if (persons != null)
            listener.onFinish(persons);
        else
            listener.onFailed(result);
    }
}
