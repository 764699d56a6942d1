package evberia.com;

/**
 * One saved calculation of the history: the two readings as GetNumbersPrevious and
 * GetNumbersCurrent built them, the cost, and when it was saved (GetDataAndTime).
 */
public class Data {

    String PreviousMonth, CurrentMonth, Result, DataAndTime;

    /**
     * An empty entry, which parseXML fills field by field.
     */
    public Data() {
    }

    public Data(String previousMonth, String currentMonth, String result, String dataAndTime) {
        PreviousMonth = previousMonth;
        CurrentMonth = currentMonth;
        Result = result;
        DataAndTime = dataAndTime;
    }
}
