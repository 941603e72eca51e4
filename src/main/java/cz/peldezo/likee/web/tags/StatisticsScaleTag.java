package cz.peldezo.likee.web.tags;

import cz.peldezo.likee.dao.statistics.StatisticsPeriod;
import cz.peldezo.likee.domain.StatisticsPeriodType;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Create scale for statistics. 
 */
public class StatisticsScaleTag extends TagSupport {

	/* scale orientation and dimensions */
    private boolean vertical = false;
	/**
	 * Horizontal scales share width among the cells and give each cell this height. Vertical
	 * scales share height and give each row this width.
	 */
	private int width;
	private int height;
    /* comma separated values of scale */
	private String scaleValues;
    /* label - scale shows values ? */
    private boolean showValues = false;
	/* item number of day or month */
	private int itemNr;

	/**
	 * Format string that receives the formatted date as its only argument. When it is null, no
	 * link is written.
	 */
	private String href;

	private StatisticsPeriod period;

	/**
	 * Entries are split on a bare comma, and spaces are not trimmed before parsing.
	 */
	private static final String SEPARATOR=",";
    private boolean showTitle = true;

    @Override
    public int doStartTag() throws JspTagException {
        // The body is included, and the scale itself is written in doEndTag after it.
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspTagException {
		// values from request
        String[] values = getScaleValues().split(SEPARATOR);
        // Stays null when showTitle is false, so no title attribute is written.
        String titleTable=null;
		try{
            if (showTitle ){
                // get period description - date or hours
                titleTable = getTitleByPeriod();

                // set values Titles
                for (int i=0; i < values.length; i++){
                    // The label comes from the value's position, for example "13:00 - 14:00; 2x
                    // URL Error; 0x URL Warning; ...". A sixth value fails the assertion only when
                    // assertions are enabled.
                    switch (i) {
                        case 0: titleTable += values[i] + "x URL Error; ";
                            break;
                        case 1: titleTable += values[i] + "x URL Warning; ";
                            break;
                        case 2: titleTable += values[i] + "x Pattern Error; ";
                            break;
                        case 3: titleTable += values[i] + "x Pattern Warning; ";
                            break;
                        case 4: titleTable += values[i] + "x Ok";
                            break;
                        default: assert(false);
                    }

                }
            }

            // sum of scale values
			int sumValues = sumScaleValues(values);
			// list of size of cels for sum values
			List<Scale> calculatedValues = calculateValuesSize( sumValues);

			JspWriter out = this.pageContext.getOut();
			
			if (vertical) {
                out.print("<table cellpadding=\"0\" cellspacing=\"0\" class=\"vertical\"");
                if (titleTable != null ){
                    out.print(" title=\"" + titleTable + "\"" );
                }
				out.println(">");
		        out.println("<tbody>");
			    doVerticalTbody(out, calculatedValues);
		        out.println("</tbody>");
			} else {
                out.print("<table cellpadding=\"0\" cellspacing=\"0\" class=\"horizontal\"" );
                if (titleTable != null ){
                    out.print(" title=\"" + titleTable +"\"" );
                }
				out.println(">");
                out.println("<tbody>");
                    doHorizontalTbody(out, calculatedValues);
				out.println("</tbody>");
			}
            out.println("</table>");
		} catch (IOException ex) {
			// The error is only logged, and the page still continues. A partly written table may
			// be left in the output.
			Logger.getLogger(StatisticsScaleTag.class.getName()).log(Level.SEVERE, null, ex);
		}
	
		return EVAL_PAGE;
	}

	/**
	 * Create title for scale by period type.
	 * @return
	 */
	private String getTitleByPeriod(){

		// Empty when period is null or of another type.
		String title="";
		if (period!=null){
			if (period.getType() == StatisticsPeriodType.MONTH){
				// get month, year
				Calendar cal = Calendar.getInstance();
				cal.setTime(period.getFrom());
				// itemNr is the day of the month. For example, 5 in a period starting in March
				// gives "5.3.<year>; ".
				title = getItemNr()+"."+(cal.get(Calendar.MONTH)+1)+"."+ cal.get(Calendar.YEAR)+"; ";

			}else if(period.getType() == StatisticsPeriodType.DAY){
			 	// itemNr is a 1-based hour. For example, 14 gives "13:00 - 14:00; ".
			 	title= (getItemNr() -1)+":00 - "+ getItemNr() +":00; ";
			}
		}

		return title;
	}

	/**
	 * Get link for scale for users
	 * @return
	 */
	private String getLinkByPeriod(){

		// An empty string means no link, and the callers test for exactly that.
		String link="";
		if (period!=null && href!=null){
			if (period.getType() == StatisticsPeriodType.MONTH){
				Calendar cal = Calendar.getInstance();
				cal.setTime(period.getFrom());
                // itemNr must be a day of the period's month. This is checked only when assertions
                // are enabled.
                assert(itemNr >= 1 && itemNr <= cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				cal.set(Calendar.DAY_OF_MONTH, itemNr);
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String date = df.format(cal.getTime());
				link = String.format(href, date);

			}else if(period.getType() == StatisticsPeriodType.DAY){
				Calendar cal = Calendar.getInstance();
				cal.setTime(period.getFrom());
				// Item 1 is the hour starting at 0:00, so itemNr 14 formats as hour 13.
				cal.set(Calendar.HOUR_OF_DAY, itemNr-1);
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH");
				String date = df.format(cal.getTime());
				link = String.format(href, date);
			}
		}
		return link;
	}
	/**
	 * Create HTML code for vertical scale.
	 * @param out Output stream for print HTML.
	 */
	private void doVerticalTbody(JspWriter out, List calculatedValues) {
		Scale scale;
		String link=getLinkByPeriod();
		try {
			if (calculatedValues.size() == 0) {
				// With a zero sum no cells are produced, so an empty row keeps the table well
				// formed.
				out.println("<tr><td></td></tr>");
			}
            // for values in calculated size
			for (int i = 0; i < calculatedValues.size(); i++) {
				scale = (Scale) calculatedValues.get(i);
				// The list is sorted back by key, so sc1 always belongs to the first value, even
				// when earlier cells are skipped.
				int actClassNum = i + 1;
                // if value is 0, no print
                if (scale.getSize() != 0) {
                    // set style for scale item
                    String style = "line-height:" + scale.getSize() + "px;"
                            + "height: " + scale.getSize() + "px;"
                            + "width : " + width + "px;";
                    // print item
                    out.println("<tr style=\"" + style + "\" >");
					if (!"".equals(link)){
						// The cell and the anchor inside it point to the same link, so the whole
						// cell is clickable.
						out.println("<td class=\"sc" + actClassNum+ "\" onclick=\"window.location.href='" + link + "'\">");
						out.println("<a href=\"" + link + "\" class=\"scale\">");
					}else{
						out.println("<td class=\"sc" + actClassNum+ "\">");
					}
                    // if scale enable values, print it
                    if (showValues) {
                        out.println(getTextForScale(scale.getValue()));
                    } else {
                        out.println("&nbsp;");
                    }
					if (!"".equals(link)){
						out.println("</a>");
					}
					out.println("</td>");
					out.println("</tr>");
				}
			}

		} catch (IOException ex) {
			Logger.getLogger(StatisticsScaleTag.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Format value to make it shorter
	 * @param value value of scale item
	 * @return
	 */
	private String getTextForScale(int value) {
		String intValue = String.valueOf(value);
		// Values longer than five characters show as "...", for example 123456. A minus sign
		// counts as a character.
		String text = intValue.length() > 5 ? "..." :intValue;
		return text;
	}

	/**
	 * Calculate size of item of scale
	 * @param sumValues sum values of scale
	 * @return list of scale items with size
	 */
    private List<Scale> calculateValuesSize(int sumValues) {
        String[] values = getScaleValues().split(SEPARATOR);
        // The available pixels to share among the items.
        int sizeType = vertical ? height : width;
		// list of scale items
        List listOfValues = new ArrayList();
		// add zero to scale
		Scale sc = new Scale();
		// A zero-sized sentinel with key -1 gives the last reduction pass a floor of 0, so items
		// can shrink all the way. It is removed before returning.
		sc.setKey(-1);
		sc.setValue(0);
		sc.setSize(0);
		listOfValues.add(sc);


        int sumCalculate = 0;
        // With a zero sum only the sentinel is present, so an empty list is returned.
        if (sumValues > 0) {
            // foreach value in scale
            for (int i = 0; i < values.length; i++) {
                // A blank or non-numeric entry throws NumberFormatException. doEndTag catches only
                // IOException, so the exception leaves the tag.
                Integer value = Integer.valueOf(values[i]);
                // count value width/height in pixels
                double size = ((double) value / sumValues) * sizeType;

                Scale scale = new Scale();
				scale.setValue(value);
				scale.setKey(i);
                // Sizes are rounded up so that no non-zero value gets zero pixels. The total can
                // then exceed the available size. For example, 1,1,1 over width 100 gives 34 each,
                // a total of 102.
                scale.setSize((int) Math.ceil(size));
                sumCalculate += (int) Math.ceil(size);

                listOfValues.add(scale);
            }

            // sort list of scale items from smallest to biggest
			Collections.sort(listOfValues, new Comparator() {
				public int compare(Object o1, Object o2) {
					Scale scale1 = (Scale) o1;
					Scale scale2 = (Scale) o2;
					Integer int1 = scale1.getSize();
					Integer int2 = scale2.getSize();
					// compare integers in object sorting
					return int1.compareTo(int2);
				}
			});

            // count size of canged items
            int diff = sumCalculate - sizeType;
            // diff is the rounding excess. Walking down from the second-largest item, each pass
            // cuts the items above item i toward its size. For example, 0,34,34,34 with diff 2
            // becomes 0,33,33,34.
            mainLoop:
            for (int i = listOfValues.size() - 2; i >= 0; i--) {
                // value to take from each bigger item
                int wantValue = diff / (listOfValues.size() - i - 1);
                // reminder of values to share
                int leftOver = diff % (listOfValues.size() - i - 1);

                // share counted value of actual item
                for (int j = i + 1; j < listOfValues.size(); j++) {
                    // check if is possibility to share it
                    if (((Scale) listOfValues.get(j)).getSize() > ((Scale) listOfValues.get(i)).getSize()) {
                        // items are not the same and this item is bigest than actual value
                        int canValue = ((Scale) listOfValues.get(j)).getSize() - ((Scale) listOfValues.get(i)).getSize();
                        // if there is possibility to change bigest value
                        if (wantValue <= canValue) {
                            // change size
                            ((Scale) listOfValues.get(j)).setSize(((Scale) listOfValues.get(j)).getSize() - wantValue);
                            // The share fits within the gap to item i, so all of it is taken.
                            diff -= wantValue;
                            canValue -= wantValue;
                        } else {
                            // else change as mush as can
                            ((Scale) listOfValues.get(j)).setSize(((Scale) listOfValues.get(j)).getSize() - canValue);
                            // The item is cut only down to the size of item i. The shortfall stays
                            // in diff for a later pass.
                            diff -= canValue;
                            canValue = 0;
                        }
                        // if there are values to change, change them
                        if (leftOver > 0 && canValue > 0) {
                            ((Scale) listOfValues.get(j)).setSize(((Scale) listOfValues.get(j)).getSize() - 1);
                            // The remainder is handed out one pixel per item. For example, diff 2
                            // over three items gives wantValue 0 and leftOver 2.
                            diff--;
                            leftOver--;
                        }
                    }
                    // if there is no values left to change, finish the loops
                    if (diff == 0) {
                        // Stops as soon as the sizes add up exactly to the available width or
                        // height.
                        break mainLoop;
                    }
                }
            }
        }
		// delete zero value
		for (int i = 0; i < listOfValues.size(); i++) {
			Scale scale = (Scale) listOfValues.get(i);
			// Only the sentinel has key -1, because real keys are positions from 0 upward.
			if (scale.getKey() == -1) {
				listOfValues.remove(i);
				break;
			}
		}
		// sort it by keys
		Collections.sort(listOfValues, new Comparator() {
			public int compare(Object o1, Object o2) {
				Scale scale1 = (Scale) o1;
				Scale scale2 = (Scale) o2;
				Integer int1 = scale1.getKey();
				Integer int2 = scale2.getKey();
				// compare integers in object sorting
				return int1.compareTo(int2);
			}
		});
        // Returned in input order, so index i holds the value at position i of scaleValues.
        return listOfValues;
    }

    /**
	 * Sum values of scale
	 * @param values values to sum
	 * @return sum of values
	 */
	private int sumScaleValues(String[] values) {
		int sum = 0;
        // for all values
        for (int i = 0; i < values.length; i++) {
            // Parsed the same way as in calculateValuesSize. A malformed entry fails here, before
            // anything is written.
            Integer value = Integer.valueOf(values[i]);
            sum += value;
        }
		return sum;
	}

    /**
	 * Calculate HTML tags for scale - horizontal
	 * @param out
	 * @param calculatedValues
	 */
	private void doHorizontalTbody(JspWriter out, List calculatedValues) {
		try {
			String link = getLinkByPeriod();
            out.println("<tr>");
			if (calculatedValues.size() == 0) {
				out.println("<td></td>");
			}
            // foreach item of scale
            for (int i = 0; i < calculatedValues.size(); i++) {
                Scale scale = (Scale) calculatedValues.get(i);
                int actClassNum = i + 1;
                // Zero-sized cells are skipped, but the sc numbers of the other cells still follow
                // their value position.
                if (scale.getSize() != 0) {
                    // set up style
                    String style = "width: " + scale.getSize() + "px;"
                            + "line-height:" + height + "px;"
                            + "height: " + height + "px;";
                    // print out scale item
					// if a is link, the scale is clickable
					if (!"".equals(link)){
                    	// The cell and its anchor share the link, so the whole cell is clickable.
                    	out.println("<td class=\"sc" + actClassNum + "\" style=\"" + style + "\" onclick=\"window.location.href='" + link + "'\">");
						out.println("<a href=\"" + link + "\">");
					}else{
                    	out.println("<td class=\"sc" + actClassNum + "\" style=\"" + style + "\">");
					}
					if (showValues) {
                        out.println(getTextForScale(scale.getValue()));
                    }
					if (!"".equals(link)){
						out.println("</a>");
					}
					out.println("</td>");
                }
			}
            out.println("</tr>");
		} catch (IOException ex) {
			Logger.getLogger(StatisticsScaleTag.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isShowValues() {
        return showValues;
    }

    public void setShowValues(boolean showValues) {
        this.showValues = showValues;
    }

    public String getScaleValues() {
        return scaleValues;
    }

    public void setScaleValues(String scaleValues) {
        this.scaleValues = scaleValues;
    }

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public StatisticsPeriod getPeriod() {
		return period;
	}

	public void setPeriod(StatisticsPeriod period) {
		this.period = period;
	}

	public int getItemNr() {
		return itemNr;
	}

	public void setItemNr(int itemNr) {
		this.itemNr = itemNr;
	}

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Object for manipulation with values of scale
     */
    private class Scale{
        /**
         * Size is in pixels, key is the position in scaleValues (-1 for the sentinel), and value
         * is the raw count.
         */
        private int size;
		private int key;
		private int value;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

		public int getKey() {
			return key;
		}

		public void setKey(int key) {
			this.key = key;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
    }

}
