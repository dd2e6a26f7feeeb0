/*
 * Builds an Android grid of EditText cells from a string matrix with column and row headers. The
 * first column goes into a fixed table and the other columns into a scrollable table, so the row
 * labels stay in place. ShowTable must run first, because the click, focus and read-back methods
 * all work on the editTextData array it fills. Focus changes recolor the grid to highlight the
 * chosen row and record its position, clicks on cells with constraint code 32 toggle an "X" mark,
 * and getGridData reads the cell texts back without the headers.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ShowGrid implements View.OnFocusChangeListener, View.OnTouchListener, View.OnClickListener {
	/**
	 * Cell matrix filled by ShowTable: row 0 holds the column headers, column 0 holds the row
	 * headers, and cell [r][c] for r and c of 1 or more shows data[r - 1][c - 1].
	 */
	EditText[][] editTextData;
	TableLayout tbLayout_fix, tbLayout_scroll;
	String[][] data;
	String[] hHeader, vHeader;
	/**
	 * Longest text length per grid column, used as that column's minimum width and then grown
	 * until the columns together reach the screen width.
	 */
	int[] max_lengh;
	int[] colCharLimit, colConstraints;
	int vColor[], hColor[];
	/**
	 * Data row index (focused grid row minus one) and grid column of the last focused cell,
	 * written by onFocusChange.
	 */
	int scroll, currentY;
	/**
	 * Key listener taken from a cell just before it is locked as "Unlisted", so onClick can
	 * restore it when the mark is removed; it is shared by all such cells and holds the last one
	 * saved.
	 */
	KeyListener keylistener;
	TableRow tbRowfix, tbRowscroll;
	boolean editableFlag = true;
	/**
	 * Per-data-column flags where 1 makes the whole column read-only; twoDEditable does the same
	 * per data cell, and ShowTable checks editable first.
	 */
	int[] editable;
	int[][] twoDEditable;
	/**
	 * Only the value 0 turns on the "Unlisted" handling of the last row in ShowTable and onClick.
	 */
	int param;
	/**
	 * Per-data-row flags where "1" paints the row green in onFocusChange while
	 * PartyList.PartyListflaggreen is set; only the second constructor fills it.
	 */
	String[] flagArrayColor;
	int allowSearch;
	Context context;

	/**
	 * Uses per-column editability and leaves flagArrayColor and twoDEditable null.
	 */
	public ShowGrid(String[][] data, String[] hHeader, String[] vHeader, int[] colCharLimit, int colConstraints[],
			int[] vColor, int[] hColor, int[] editable, int allowSearch, Context context) {

		this.data = data;
		this.hHeader = hHeader;
		this.vHeader = vHeader;
		this.colCharLimit = colCharLimit;
		this.colConstraints = colConstraints;
		this.vColor = vColor;
		this.hColor = hColor;
		this.editable = editable;
		this.allowSearch = allowSearch;
		this.context = context;
	}

	public ShowGrid(String[][] data, String[] hHeader, String[] vHeader, int[] colCharLimit, int colConstraints[],
			int[] vColor, int[] hColor, int[] editable, int allowSearch, Context context, String[] flagArrayColor) {

		this.data = data;
		this.hHeader = hHeader;
		this.vHeader = vHeader;
		this.colCharLimit = colCharLimit;
		this.colConstraints = colConstraints;
		this.vColor = vColor;
		this.hColor = hColor;
		this.editable = editable;
		this.allowSearch = allowSearch;
		this.context = context;
		this.flagArrayColor = flagArrayColor;
	}

	/**
	 * Uses per-cell editability with param and leaves editable and flagArrayColor null.
	 */
	public ShowGrid(String[][] data, String[] hHeader, String[] vHeader, int[] colCharLimit, int colConstraints[],
			int[] vColor, int[] hColor, int[][] twoDEditable, int param, int allowSearch, Context context) {

		this.data = data;
		this.hHeader = hHeader;
		this.vHeader = vHeader;
		this.colCharLimit = colCharLimit;
		this.colConstraints = colConstraints;
		this.vColor = vColor;
		this.hColor = hColor;
		this.twoDEditable = twoDEditable;
		this.param = param;
		this.allowSearch = allowSearch;
		this.context = context;
	}

	/**
	 * Builds every cell row by row, then sizes the columns, then focuses the first data cell.
	 * context must be an Activity for the screen-width cast. vHeader needs at least one entry and
	 * hHeader at least two, or the final requestFocus indexes past the array.
	 */
	public LinearLayout ShowTable() {
		editTextData = new EditText[vHeader.length + 1][hHeader.length];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout hView = (LinearLayout) inflater.inflate(R.layout.grid, null, false);

		tbLayout_fix = (TableLayout) hView.findViewById(R.id.fixed_column);
		tbLayout_scroll = (TableLayout) hView.findViewById(R.id.scrollable_part);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		max_lengh = new int[hHeader.length];
		for (int row = 0; row < vHeader.length + 1; row++) {
			tbRowfix = new TableRow(context);
			tbRowscroll = new TableRow(context);
			for (int col = 0; col < hHeader.length; col++) {

				editTextData[row][col] = new EditText(context);
				TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT);
				params.setMargins(0, 0, 2, 2);
				editTextData[row][col].setLayoutParams(params);

				// header row
				if (row == 0) {

					editTextData[row][col].setText(hHeader[col]);

					if (max_lengh[col] <= hHeader[col].length())
						max_lengh[col] = hHeader[col].length();
					editTextData[0][col].setSingleLine(true);
					editTextData[row][col].setKeyListener(null);
					editTextData[row][col].setBackgroundColor(Color.GRAY);
					editTextData[row][col].setTextColor(Color.BLACK);
					editTextData[row][col].setFocusable(false);
					editTextData[row][col].setFocusableInTouchMode(false);
					// Column 0 of each row goes to the fixed table and the rest to the scroll
					// table; both get one TableRow per grid row, so the two halves stay aligned.
					if (col == 0)
						tbRowfix.addView(editTextData[row][col]);
					else
						tbRowscroll.addView(editTextData[row][col]);
				}
				// data rows
				else {
					// row header column
					if (col == 0) {

						if (vColor != null) {
							// vColor is indexed by data row; codes 1, 2 and 6 pick a fixed color,
							// and any other code leaves the row label gray.
							if (vColor[row - 1] == 1) {
								editTextData[row][col].setBackgroundColor(Color.rgb(150, 255, 150));
								editTextData[row][col].setTextColor(Color.BLACK);
							} else if (vColor[row - 1] == 2) {
								editTextData[row][col].setBackgroundColor(Color.rgb(255, 0, 0));
								editTextData[row][col].setTextColor(Color.BLACK);
							} else if (vColor[row - 1] == 6) {
								editTextData[row][col].setBackgroundColor(Color.rgb(240, 140, 180));
								editTextData[row][col].setTextColor(Color.BLACK);
							}

							else
								editTextData[row][col].setBackgroundColor(Color.GRAY);
						} else
							editTextData[row][col].setBackgroundColor(Color.GRAY);

						editTextData[row][col].setText(vHeader[row - 1]);

						if (max_lengh[col] <= vHeader[row - 1].length())
							max_lengh[col] = vHeader[row - 1].length();

						editTextData[row][0].setSingleLine(true);
						editTextData[row][col].setKeyListener(null);
						editTextData[row][col].setFocusable(false);
						editTextData[row][col].setFocusableInTouchMode(false);
						editTextData[row][col].setTextColor(Color.BLACK);

						tbRowfix.addView(editTextData[row][col]);
					}
					// data cells
					else {

						if (vColor != null) {

							if (vColor[row - 1] == 1) {

								editTextData[row][col].setBackgroundColor(Color.rgb(150, 255, 150));
								editTextData[row][col].setTextColor(Color.BLACK);
							} else if (vColor[row - 1] == 2) {
								editTextData[row][col].setBackgroundColor(Color.rgb(255, 0, 0));
								editTextData[row][col].setTextColor(Color.BLACK);
							} else if (vColor[row - 1] == 6) {
								editTextData[row][col].setBackgroundColor(Color.rgb(240, 140, 180));
								editTextData[row][col].setTextColor(Color.BLACK);
							} else {
								editTextData[row][col].setBackgroundColor(Color.WHITE);
								editTextData[row][col].setTextColor(Color.BLACK);
							}

						} else {
							editTextData[row][col].setBackgroundColor(Color.WHITE);
							editTextData[row][col].setTextColor(Color.BLACK);
						}

						// data must have vHeader.length rows and at least hHeader.length - 1
						// entries per row, since each data cell reads data[row - 1][col - 1].
						String value = data[row - 1][col - 1];

						if (max_lengh[col] <= value.length())
							max_lengh[col] = value.length();

						InputFilter[] filter = new InputFilter[1];
						filter[0] = new InputFilter.LengthFilter(colCharLimit[col - 1]);
						int intype = 0;

						// Code 16 asks for a number keyboard. Code 32 narrows the length to 2 and
						// sets no input class, because these cells are toggled by clicks rather
						// than typed into.
						if (colConstraints[col - 1] == 16) {
							intype = intype | InputType.TYPE_CLASS_NUMBER;
						} else if (colConstraints[col - 1] == 32) {
							filter[0] = new InputFilter.LengthFilter(2);
							intype = intype | InputType.TYPE_NULL;

						} else
							intype = intype | InputType.TYPE_CLASS_TEXT;

						editTextData[row][col].setInputType(intype);

						// A flag of 1 makes the cell read-only. Otherwise a code-32 cell gets this
						// object's click and touch listeners with no key listener, so a tap only
						// toggles its mark.
						if (editable != null) {

							if (editable[col - 1] == 1) {
								editTextData[row][col].setInputType(InputType.TYPE_NULL);
								editTextData[row][col].setKeyListener(null);
							} else if (colConstraints[col - 1] == 32) {
								editTextData[row][col].setOnClickListener(this);
								editTextData[row][col].setOnTouchListener(this);
								editTextData[row][col].setKeyListener(null);
							}

						} else if (twoDEditable != null) {
							if (twoDEditable[row - 1][col - 1] == 1) {
								editTextData[row][col].setInputType(InputType.TYPE_NULL);
								editTextData[row][col].setKeyListener(null);
							} else if (colConstraints[col - 1] == 32) {
								editTextData[row][col].setOnClickListener(this);
								editTextData[row][col].setOnTouchListener(this);
								editTextData[row][col].setKeyListener(null);
							}
						}
						if (twoDEditable != null) {
							// This matches only the last data cell of the last row, which must be
							// empty and editable with param 0. It is shown as "Unlisted" and
							// locked, and its key listener is kept for onClick to give back.
							if (twoDEditable[row - 1][col - 1] == 0 && row == data.length && col == data[row - 1].length
									&& param == 0 && value.equals("")) {
								keylistener = editTextData[row][col].getKeyListener();
								editTextData[row][col].setText("Unlisted");
								editTextData[row][col].setKeyListener(null);
							} else {
								editTextData[row][col].setText(value);
								if (value.equalsIgnoreCase("Unlisted")) {
									keylistener = editTextData[row][col].getKeyListener();
									editTextData[row][col].setKeyListener(null);
								}

							}

						} else {
							editTextData[row][col].setText(value);
						}
						// The filter is set after the text, so the loaded value is not cut to the
						// column limit; only later edits are.
						editTextData[row][col].setFilters(filter);

						editTextData[row][col].setSingleLine(true);
						tbRowscroll.addView(editTextData[row][col]);
					}
				}
				editTextData[row][col].setPadding(7, 7, 7, 7);
				editTextData[row][col].setOnFocusChangeListener(this);

			}

			TableLayout.LayoutParams paramT = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.FILL_PARENT);
			tbRowscroll.setLayoutParams(paramT);
			tbRowfix.setLayoutParams(paramT);

			tbLayout_fix.addView(tbRowfix);
			tbLayout_scroll.addView(tbRowscroll);
		}

		// Every cell in a column gets that column's width, so the header row, data rows and both
		// tables line up.
		for (int row = 0; row < vHeader.length + 1; row++) {
			for (int col = 0; col < hHeader.length; col++) {
				editTextData[row][col].setMinimumWidth(max_lengh[col]);
			}
		}

		// Each pass adds 1 to every column. For example, widths 10, 20 and 5 (sum 35) on a
		// 1080-wide screen take 349 passes and end at 1082.
		float scrwidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		float totallegth = 0;
		for (int i = 0; i < max_lengh.length; i++) {
			totallegth += max_lengh[i];
		}

		// widen all columns until the grid fills the screen width
		while (totallegth < scrwidth) {

			for (int row = 0; row < vHeader.length + 1; row++) {
				for (int col = 0; col < hHeader.length; col++) {
					if (row == 0)
						max_lengh[col] += 1;
					editTextData[row][col].setMinimumWidth(max_lengh[col]);
				}
			}

			totallegth = 0;

			for (int i = 0; i < max_lengh.length; i++) {
				totallegth += max_lengh[i];
			}
		}

		// Focusing the first data cell triggers onFocusChange, which highlights row 1.
		editTextData[1][1].requestFocus();

		return hView;
	}

	/**
	 * Toggles an "X" in the tapped cell. On the last row in two-dimensional mode with param 0, it
	 * also locks or unlocks the cell two columns to the right as "Unlisted".
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof EditText) {

			int row = 0;
			int col = 0;
			boolean breakLoop = false;
			int count = 0;
			// count ends as row * hHeader.length + col of the tapped cell. The break leaves only
			// the inner loop, but the flag makes each later row break before counting.
			for (row = 0; row < vHeader.length; row++) {
				for (col = 0; col < hHeader.length; col++) {
					if (v == editTextData[row][col])
						breakLoop = true;
					if (breakLoop)
						break;
					count++;
				}
			}

			if (((EditText) v).getText().toString().startsWith("X")) {

				((EditText) v).setText("");
				int clickedRow = count, clickedCol = count;
				// count values below hHeader.length belong to grid row 0, so the division and
				// remainder only run for lower rows. With 4 columns, count 11 gives row 2 and
				// column 3.
				if (clickedRow >= hHeader.length) {
					clickedRow /= hHeader.length;
					clickedCol %= hHeader.length;
					if (twoDEditable != null && param == 0 && colConstraints[clickedCol] == 32
							&& clickedRow == editTextData.length - 1
							&& editTextData[clickedRow][clickedCol + 2] != null) {
						// Marking the cell with X forces the cell two columns right to "Unlisted"
						// and saves its key listener so the unmarking branch can restore it.
						editTextData[clickedRow][clickedCol + 2].setText("Unlisted");
						keylistener = editTextData[clickedRow][clickedCol + 2].getKeyListener();
						editTextData[clickedRow][clickedCol + 2].setKeyListener(null);
					}
				}

			} else {

				((EditText) v).setText("X");
				int clickedRow = count, clickedCol = count;
				if (clickedRow >= hHeader.length) {
					clickedRow /= hHeader.length;
					clickedCol %= hHeader.length;
					if (twoDEditable != null && param == 0 && colConstraints[clickedCol] == 32
							&& clickedRow == editTextData.length - 1
							&& editTextData[clickedRow][clickedCol + 2] != null) {
						// Unmarking clears that cell and gives back the key listener saved when it
						// was locked.
						editTextData[clickedRow][clickedCol + 2].setText("");
						editTextData[clickedRow][clickedCol + 2].setKeyListener(keylistener);
					}
				}
			}
		}

	}

	/**
	 * Returns a new array with the header row and header column dropped: vHeader.length rows by
	 * hHeader.length - 1 columns, read from the current cell texts.
	 */
	public String[][] getGridData() {
		String[][] data = new String[editTextData.length - 1][editTextData[0].length - 1];
		int row = 0, col = 0;
		for (row = 0; row < data.length; row++)
			for (col = 0; col < data[0].length; col++)
				data[row][col] = editTextData[row + 1][col + 1].getText().toString();
		return data;
	}

	/**
	 * On gaining focus, finds the cell's grid row and column with the same counting as onClick. It
	 * then repaints the data rows and stores the position in scroll and currentY.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		if (hasFocus) {

			int selectedRow = 0;
			int selectedCol = 0;

			boolean breakLoop = false;
			int selectedCellNo = 0;

			for (selectedRow = 0; selectedRow < vHeader.length + 1; selectedRow++) {
				for (selectedCol = 0; selectedCol < hHeader.length; selectedCol++) {
					if (view == editTextData[selectedRow][selectedCol])
						breakLoop = true;
					if (breakLoop)
						break;
					selectedCellNo++;
				}
			}

			// Splits the running cell number into row and column. For example, cell number 9 with
			// 4 columns is row 2, column 1.
			selectedRow = selectedCellNo;
			selectedCol = selectedCellNo;
			selectedRow /= hHeader.length;
			selectedCol %= hHeader.length;

			for (int row = 1; row < vHeader.length + 1; row++) {
				for (int col = 0; col < hHeader.length; col++) {
					if (row == selectedRow) {
						editTextData[row][col].setBackgroundColor(Color.rgb(157, 142, 176));

						// With the green flag off, all other rows are reset to white with a gray
						// label cell each time a cell of the selected row is painted.
						if (!PartyList.PartyListflaggreen) {
							for (int y = 1; y < vHeader.length + 1; y++) {
								for (int z = 0; z < hHeader.length; z++) {
									if (y != selectedRow) {
										editTextData[y][z].setBackgroundColor(Color.WHITE);
										editTextData[y][0].setBackgroundColor(Color.GRAY);
									}

								}
							}

						}
					} else {

						if (col == 0) {

							if (vColor != null) {

								if (vColor[row - 1] == 1)
									editTextData[row][col].setBackgroundColor(Color.rgb(0, 255, 0));
								else if (vColor[row - 1] == 2)
									editTextData[row][col].setBackgroundColor(Color.rgb(255, 0, 0));
								else if (vColor[row - 1] == 6)
									editTextData[row][col].setBackgroundColor(Color.rgb(240, 140, 180));

								else if (PartyList.PartyListflaggreen) {
									// flagArrayColor is null unless the second constructor built
									// this grid; the catch prints the resulting exception and
									// leaves that cell's color unchanged.
									try {
										if (flagArrayColor[row - 1].equals("1")) {
											editTextData[row][col].setBackgroundColor(Color.GREEN);
										} else {
											editTextData[row][col].setBackgroundColor(Color.GRAY);
										}
									} catch (Exception e) {
										System.out.println("--> : " + e);
									}

								}

							} else

								editTextData[row][col].setBackgroundColor(Color.GRAY);

						} else {
							if (vColor != null) {
								if (vColor[row - 1] == 1)
									editTextData[row][col].setBackgroundColor(Color.rgb(0, 255, 0));
								else if (vColor[row - 1] == 2)
									editTextData[row][col].setBackgroundColor(Color.rgb(255, 0, 0));
								else if (vColor[row - 1] == 6)
									editTextData[row][col].setBackgroundColor(Color.rgb(240, 140, 180));

								else if (PartyList.PartyListflaggreen) {
									try {
										if (flagArrayColor[row - 1].equals("1")) {
											editTextData[row][col].setBackgroundColor(Color.GREEN);
										} else {
											editTextData[row][col].setBackgroundColor(Color.WHITE);
										}
									} catch (Exception e) {
										System.out.println("--> : " + e);
									}

								}
							} else
								editTextData[row][col].setBackgroundColor(Color.WHITE);
						}
					}
				}
			}
			scroll = selectedRow - 1;
			currentY = selectedCol;

		}
	}

	/**
	 * Returns false so the touch is not consumed and the same tap still reaches onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v instanceof EditText) {
		}

		return false;
	}

}
