package be.seldatec.mobile.interfaces;

import be.seldatec.mobile.models.Person;
import be.seldatec.mobile.utils.ResponseResult;

import java.util.List;

/**
 * Told by GetPersonsTask, on the main thread, how the load ended.
 */
public interface IGetPersonsTaskListener {
    void onFinish(List<Person> personsList);

    void onFailed(ResponseResult result);
}
