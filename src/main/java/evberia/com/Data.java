package evberia.com;

/**
 * One saved calculation of the history: the two readings as GetNumbersPrevious and
 * GetNumbersCurrent built them, the cost, and when it was saved (GetDateAndTime).
 */
public class Data {

    String PreviousMonth, CurrentMonth, Result, DateAndTime;

    /**
     * An empty entry, which parseXML fills field by field.
     */
    public Data() {
    }

    public Data(String previousMonth, String currentMonth, String result, String dateAndTime) {
        PreviousMonth = previousMonth;
        CurrentMonth = currentMonth;
        Result = result;
        DateAndTime = dateAndTime;
    }
}
