package locke.greenhouse.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A month or week in the journal's week picker: count is the code sent to the server, title the
 * text the picker shows.
 */
public class WeekBean implements IPickerViewData {
    private String count;
    private String title;

    public WeekBean(String count, String title) {
        this.count = count;
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getPickerViewText() {
        return title;
    }
}
