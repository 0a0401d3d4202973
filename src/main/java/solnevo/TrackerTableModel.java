/*
 * Adapts a Vector of TrackerTableData to Swing's AbstractTableModel as seven read-only columns.
 * The *_COL constants index colNames, colTypes and the switches in getValueAt and setValueAt, so
 * all four must keep the same order. Methods that add or remove rows change the vector and then
 * fire the matching table event so listening views repaint. setRow and setValueAt change data
 * without firing any event. The vector is shared: the constructor stores the caller's vector and
 * getRows hands the same one back, so edits made through those references fire no events.
 */
package solnevo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TrackerTableModel extends AbstractTableModel{
	
	/**
	 * Read from SolneVo.res when this class loads, so that bundle must be ready by then; the
	 * headers below are looked up once per model instance, while the ID header is fixed text.
	 */
	static SafeResourceBundle res  = SolneVo.res;
	public static final int TRACKER_ID_COL           = 0;
	public static final int TRACKER_SER_NUM_COL      = 1;
	public static final int TRACKER_WIRED_IP_ADD_COL = 2;
	public static final int TRACKER_WIRED_IP_MASK_COL= 3;
	public static final int TRACKER_WIFI_IP_ADDR_COL = 4;
	public static final int TRACKER_WIFI_IPMASK_COL  = 5;
	public static final int TRACKER_CONFIGURE_COL    = 6;
	public String [] colNames  =    {               "ID"
						            ,res.getString("Serial_Number")
						            ,res.getString("Wired_Ip_Address")
						            ,res.getString("Wired_Ip_Mask")
						            ,res.getString("Wifi_Ip_Address")
						            ,res.getString("Wifi_Ip_Mask")
			                        ,res.getString("Configuration")};
	
	public Class[] colTypes =         {            Integer.class
						            ,String.class
						            ,String.class
						            ,String.class
						            ,String.class
						            ,String.class
						            ,String.class};
	
	Vector<TrackerTableData> trkDataVector = new Vector<TrackerTableData>(10);
	protected int sortColumn;
   protected int[]          row;
	
	/**
	 * Creates an empty tracker table model.
	 */
	public TrackerTableModel() {
	}
	
	public TrackerTableModel(Vector<TrackerTableData> vTrkDataVector) {
		trkDataVector = vTrkDataVector;
	}
	/**
	 * Every cell is read-only, so a JTable never starts an edit and never calls setValueAt by
	 * itself.
	 */
	public boolean isCellEditable(int row, int col) {
        return false;
    }

	public int getColumnCount() {
        return colNames.length;
    }
	
    public int getRowCount() {
        return trkDataVector.size();
    }
    
    public void setValueAt(Object value, int row, int col) {
    	TrackerTableData tableData = trkDataVector.elementAt(row);
        switch(col) {
        case TRACKER_ID_COL:
        	// The cast requires an Integer, and any other type throws ClassCastException; the
        	// value is then unboxed to int for setID.
        	tableData.setID((Integer)value);
            break;
        case TRACKER_SER_NUM_COL:
        	tableData.setSrNum((String)value);
            break;
        case TRACKER_WIRED_IP_ADD_COL:
        	tableData.setWiredIpAddr((String)value);
            break;
        case TRACKER_WIRED_IP_MASK_COL:
        	tableData.setWiredIpMask((String)value);
            break;
        case TRACKER_WIFI_IP_ADDR_COL:
        	tableData.setWifiIpAddr((String)value);
            break;
        case TRACKER_WIFI_IPMASK_COL:
        	tableData.setWifiIpMask((String)value);
            break;
        case TRACKER_CONFIGURE_COL:
        	tableData.setConfiguration((String)value);
        	break;
        // Columns outside 0 to 6 are silently ignored.
        default:
        }
    }


    public String getColumnName(int i) {
        return colNames[i];
    }

    public Class getColumnClass(int columnIndex) {
        return colTypes [columnIndex];    }

    public Object getValueAt(int row, int column) {
        TrackerTableData tableData = trkDataVector.elementAt(row) ;
        switch (column){
        case TRACKER_ID_COL:
            return tableData.getID();
        case TRACKER_SER_NUM_COL:
            return tableData.getSrNum();
        case TRACKER_WIRED_IP_ADD_COL:
            return tableData.getWiredIpAddr();
        case TRACKER_WIRED_IP_MASK_COL:
            return tableData.getWiredIpMask();
        case TRACKER_WIFI_IP_ADDR_COL:
            return tableData.getWifiIpAddr();
        case TRACKER_WIFI_IPMASK_COL:
            return tableData.getWifiIpMask();
        case TRACKER_CONFIGURE_COL:
            return tableData.getConfiguration();
        default:
            // An out-of-range column yields an empty string instead of throwing.
            return (new String());    
        }
    }
    
    /*
	 * Add a row into table model.
	 */
    public void addRow(TrackerTableData tableData){
        // The size read before adding equals the new row's index: with 3 rows the new row lands at
        // 3 and the event covers rows 3 to 3.
        int size =  trkDataVector.size();
        trkDataVector.add(tableData);
        fireTableRowsInserted(size,size);   
    }
    /*
	 * Add rows into table model.
	 */
    public void addRows(Vector<TrackerTableData> trakerTableData){
    	int size = 0;
    	// A null or empty argument changes nothing and fires no event. Otherwise the event spans
    	// the old size to the new size minus one, so adding 3 rows to 2 fires rows 2 to 4.
    	if(trakerTableData != null && !trakerTableData.isEmpty()){
    		size = trkDataVector.size();
    		trkDataVector.addAll(trakerTableData);
    		fireTableRowsInserted(size,trkDataVector.size()-1);
    	}
    	
        
    }
    
    /*
	 * Insert a row into table model.
	 */
    public void insertRow(TrackerTableData tableData,int row){      
        // row may range from 0 to the current size, and Vector shifts later rows down by one.
        trkDataVector.add(row,tableData);
        fireTableRowsInserted(row,row);
    }
    /*
	 * Replace a row in table model.
	 */
    public void setRow(TrackerTableData tableData,int row){      
        trkDataVector.set(row, tableData);
    }
    /*
	 * Delete the row from table model.
	 */
    public void removeRow(int row){
    	// remove(Object) drops the first element equal to the one at row; TrackerTableData does
    	// not override equals, so the match is by reference. The event fires only when remove
    	// reports success.
    	if (trkDataVector.remove(trkDataVector.get(row))){
        fireTableRowsDeleted(row,row);
    	}
    }
    /*
	 * Get a row from the table model.
	 */
    public TrackerTableData getRow(int tableRow){
		TrackerTableData  tableData = trkDataVector.get(tableRow);
        return tableData;
    }
   
    /**
     * Get all rows
     */
    public Vector<TrackerTableData> getRows(){    
        return trkDataVector;
    }
    
	public void removeAllRows(){
		if(trkDataVector == null ) {
    		return;
    	}
		if(!trkDataVector.isEmpty()){
			// The last index must be read before clear, because the size is 0 afterwards.
			int lastInd = trkDataVector.size() -1;
		    trkDataVector.clear();
		    fireTableRowsDeleted(0,lastInd);
		}
	    // Fired even when the vector was already empty, so views always refresh.
	    fireTableDataChanged();
	}
}
