package cz.peldezo.likee.dao.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are kept in insertion order, each with a distinct id, and all share this list's period
 * count.
 */
public class StatisticsRowList {

	private List<StatisticsRow> list = new ArrayList<StatisticsRow>();
	private int periods;
	
	public StatisticsRowList(int periods) {
		this.periods = periods;
	}

	/**
	 * Prida do seznamu. V seznamu se nesmi vyskytovat dva radky s stejnym id. To hlidame assertem.
	 * 
	 * @param row
	 */
	private void addRow(StatisticsRow row) {
        // The duplicate-id check runs only with assertions enabled; otherwise duplicates are added
        // silently.
        assert(this.findRow(row.getId()) == null);  // assert pokud se snazime pridat radek se stejnym id
        this.list.add(row);
    }
	
	/**
	 * Vraci radek dane podle id. Pokud takovy radek neexistuje, vraci null
	 * 
	 * @param id
	 * @return StatisticsRow or null
	 */
	public StatisticsRow findRow(Long id) {
        if (this.list != null) {
            for (StatisticsRow row : this.list) {
                // A stored row with a null id throws NullPointerException here. A null argument
                // matches nothing and gives null.
                if (row.getId().equals(id)) {
                    return row;
                }
            }
        }
        return null;
    }
	
	public StatisticsRow getRow(Long id, String name) {
		// not only finds the row: unlike findRow, it creates and adds the row when there is none
		StatisticsRow row = this.findRow(id);

        if (row == null) {
            // New rows take this list's period count. name is used only on creation; an existing
            // row keeps its own name.
            row = new StatisticsRow(id, name, this.getPeriods());
            this.addRow(row);
        }

        return row;
	}

 	public StatisticsRow[] toArray() {
		StatisticsRow[] arr = new StatisticsRow[this.list.size()];
		
		return this.list.toArray(arr);
	}

	/**
	 * @return the periods
	 */
	public int getPeriods() {
		return periods;
	}

	/**
	 * @return the list
	 */
	public List<StatisticsRow> getList() {
		// Returns the live list, so adds made through it skip the duplicate-id check.
		return this.list;
	}
}
