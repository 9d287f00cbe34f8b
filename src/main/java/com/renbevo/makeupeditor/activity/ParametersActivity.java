package com.renbevo.makeupeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevo.effects.Effect;
import com.renbevo.effects.Effect.EffectType;
import com.renbevo.bubble.CustomShapeEffect;
import com.renbevo.bubble.TextBubbleShape;
import com.renbevo.j.b.option.BaseOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TextOption;
import com.renbevo.makeupeditor.circlebutton.CircularButton;
import com.ultimate.blender.photo.R;

/**
 * UI for modification of parameters for the current effect.
 */
public class ParametersActivity extends AppCompatActivity {
	private int[]           boolIndices = new int[5];
	private CircularButton[] 	colorButtons = new CircularButton[5];
	private CheckBox[]          checkBoxes = new CheckBox[5];

	private int 			  selectedColorIndex = -1; // -1 = none selected

	private ColorPaletteView  colorPalette = null;
	
	
	
	/**
	 * Slots are filled from 0 upward with no gaps, so the first -1 marks the end of the used
	 * slots. Every loop over these slots stops at the first -1 instead of checking all five.
	 */
	private int[]  			  colorIndices = new int[5];    // index into effect.colorOptions[index]; -1 if no corresponding color parameter for this widget slot
	private EditText[]        textFields = new EditText[1];
	private Effect 			  filter = null;
	/**
	 * Same packing rule as colorIndices. A slot's seek bar, label, name, suffix and offset all
	 * share its slot number.
	 */
	private int[] 			  intIndices = new int[5];      // index into effect.rangeOptions[index]; -1 if no corresponding integer parameter for this widget slot
	/**
	 * Holds each slot's minimum value, because seek bars start at 0. For min -50, max 50 and value
	 * 10, the bar max is 100 and progress is 60. Reading back, -50 + 60 = 10.
	 */
	private int[] 			  intOffsets = new int[5];
	private String[]          intNames = new String[5];
	private String            parametersString = "";
 


	private ButtonSeekBar[]	  intSeekBars = new ButtonSeekBar[5];



	ParametersActivity activity = this;


	private Spinner[]           listSpinners = new Spinner[2];



	private TextView[]          colorLabels = new TextView[5];
	private TextView[]          intValueViews = new TextView[5];
	private TextView[]          listValueViews = new TextView[2];
	private String[]            intSuffixes = new String[5];



	/**
	 * Update UI to match current effect filter parameters.
	 */
	private void refreshViews() {
		// Relies on the slot mappings built by loadParameters; it only pushes the effect's current
		// values into existing widgets.
		final int  maxParams = 5;
		int i;

		if (filter == null) {
			return;
		}
		if(colorPalette!=null){
			if(filter.mcColors!=null && filter.mcColors.length>0 && !filter.noPalette){
				// show the color palette editor
				colorPalette.setColors(filter.getPaletteColors(-1));
				colorPalette.invalidate();
			}
		}

		// color parameters
		for (i=0; i<maxParams; i++) {  // color parameter UI widget slots
			// Used slots are packed from 0, so the first -1 ends the scan.
			if (colorIndices[i] == -1) break;
			ColorOption param = filter.colorOptions[colorIndices[i]];
			if (param != null) {
				if (colorButtons[i] != null) {
					colorButtons[i].setButtonColor(param.getValue());
				}
			}
		}
		// bool parameters
		for (i=0; i<maxParams; i++) {// bool parameter UI widget slots
			if (boolIndices[i] == -1) break;
			CheckOption param = filter.checkOptions[boolIndices[i]];
			if (param != null) {
				if (checkBoxes[i] != null) {
					checkBoxes[i].setChecked(param.checked);
				}
			}
		}
		// string parameters
		for (i=0; i<1; i++) {       // string parameter UI widget slots
			TextOption param = filter.textOptions[i];
			if (param != null) {
				if (textFields[i] != null) {
					String text = param.getText();
					// The default bubble text is shown as an empty field rather than as literal
					// text.
					if (text.equals(TextBubbleShape.DEFAULT_TEXT)) {
						text = "";
					}
					textFields[i].setText(text);
				}
			}
		}
		// integer parameters
		for (i=0; i<maxParams; i++) {// integer parameter UI widget slots
			if (intIndices[i] == -1) break;
			RangeOption param = filter.rangeOptions[intIndices[i]];
			if (param != null) {
				if ((intValueViews[i] != null) && intSeekBars[i] != null) {
					intNames[i] = param.getLabel();
					intSuffixes[i] = param.getHint();
					intOffsets[i] = param.getMinValue();
					int value = param.getValue();
					intValueViews[i].setText(intNames[i] + " " + value + intSuffixes[i]);
					if((filter.type==Effect.EffectType.Holga1Left || filter.type==Effect.EffectType.Holga2Left) && i==0) {
						// The bar shows the shift's size from the offset raised by 100, as loadParameters sets it.
						intOffsets[0] += 100;
						intSeekBars[i].setProgress(Math.abs(value) - intOffsets[0]);
					}
					else
						intSeekBars[i].setProgress(value - intOffsets[i]);
				}
			}
		}

		// list parameters
		for (i=0; i<2; i++) {        // list parameter UI widget slots
			ChoiceOption param = filter.choiceOptions[i];
			if (param != null) {
				// Throughout this class, a parameter whose enabled flag is true gets no widget.
				// Such parameters are skipped both when filling the UI and when reading it back.
				if (param.enabled != true) {
					if (listSpinners[i] != null) {

						listSpinners[i].setSelection(param.getIndex());
					}
				}
			}
		}
	}


	/**
	 * Bind program objects to corresponding UI widget objects defined in the layout
	 * file.
	 */
	private void bindViews() {
		


		intValueViews[0] = (TextView) findViewById(R.id.textviewint1);

		intValueViews[1] = (TextView) findViewById(R.id.textviewint2);

		intValueViews[2] = (TextView) findViewById(R.id.textviewint3);

		intValueViews[3] = (TextView) findViewById(R.id.textviewint4);

		intValueViews[4] = (TextView) findViewById(R.id.textviewint5);
		


		intSeekBars[0] = (ButtonSeekBar) findViewById(R.id.seekbar1);

		intSeekBars[1] = (ButtonSeekBar) findViewById(R.id.seekbar2);

		intSeekBars[2] = (ButtonSeekBar) findViewById(R.id.seekbar3);

		intSeekBars[3] = (ButtonSeekBar) findViewById(R.id.seekbar4);

		intSeekBars[4] = (ButtonSeekBar) findViewById(R.id.seekbar5);

		
		colorPalette = (ColorPaletteView) findViewById(R.id.colorpalette1);


		colorLabels[0] = (TextView) findViewById(R.id.textviewcolor1);

		colorLabels[1] = (TextView) findViewById(R.id.textviewcolor2);

		colorLabels[2] = (TextView) findViewById(R.id.textviewcolor3);

		colorLabels[3] = (TextView) findViewById(R.id.textviewcolor4);

		colorLabels[4] = (TextView) findViewById(R.id.textviewcolor5);
		
		
		
		colorButtons[0] = (CircularButton) findViewById(R.id.buttoncolor1);

		colorButtons[1] = (CircularButton) findViewById(R.id.buttoncolor2);

		colorButtons[2] = (CircularButton) findViewById(R.id.buttoncolor3);

		colorButtons[3] = (CircularButton) findViewById(R.id.buttoncolor4);

		colorButtons[4] = (CircularButton) findViewById(R.id.buttoncolor5);

		
		checkBoxes[0] = (CheckBox) findViewById(R.id.checkboxbool1);

		checkBoxes[1] = (CheckBox) findViewById(R.id.checkboxbool2);

		checkBoxes[2] = (CheckBox) findViewById(R.id.checkboxbool3);

		checkBoxes[3] = (CheckBox) findViewById(R.id.checkboxbool4);

		checkBoxes[4] = (CheckBox) findViewById(R.id.checkboxbool5);


		listValueViews[0] = (TextView) findViewById(R.id.textviewlist1);
		listValueViews[1] = (TextView) findViewById(R.id.textviewlist2);
		
		
		listSpinners[0] = (Spinner) findViewById(R.id.spinner1);
		listSpinners[1] = (Spinner) findViewById(R.id.spinner2);
		

		textFields[0] = (EditText) findViewById(R.id.edittextstring1);


	}



	/**
	 * Retrieve effect parameters string as an input parameter for this activity,
	 * then create and parse a corresponding effect with this parameters string.
	 */
	private void loadParameters() {
		final int maxParams = 5;
		int i;

		// access intent passed as the argument to startActivity() by the caller,
		// then retrieve parameters string from the intent
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		
		if (data != null) {
			EffectType effectType = (EffectType) data.getSerializable("EFFECT_TYPE");
			
			// The caller must supply PARAMETERS; a null string would fail in the split below.
			parametersString = data.getString("PARAMETERS");
			
			// retrieve Filter variant type
			int filterVariantType = 0;
			String filterVariantTypeStr = "";
			// The parameter string is comma separated, and its second token is the effect variant.
			// For "X,2,..." the variant is 2. With fewer than two tokens the variant stays 0. A
			// non-numeric second token makes parseInt throw NumberFormatException out of onCreate.
			String[] paramsTokens = parametersString.split(",");
			if (paramsTokens.length >= 2) {
				filterVariantTypeStr = paramsTokens[1];
				filterVariantType = Integer.parseInt(filterVariantTypeStr);
			}
			// create effect using this parameters string
			createFilter(effectType, filterVariantType);
			
			
			// Effect.create can yield null. In that case no widgets are set up from the effect,
			// and OK returns RESULT_CANCELED.
			if (filter != null) {
				// parse parameter string to effect
				filter.setParameters(parametersString);
				
				Log.e("this.filter2.getName():",""+filter.getName());
				
				
				if(filter.usesColorButtons()){
					// show colors button, hide tip button
					findViewById(R.id.buttoncolors).setVisibility(View.VISIBLE);
					findViewById(R.id.buttonfiltertip).setVisibility(View.GONE);
				}else{
					// hide colors button, show tip button if the effect has a tip
					findViewById(R.id.buttoncolors).setVisibility(View.GONE);
					findViewById(R.id.buttonfiltertip).setVisibility(filter.hasTip() ? View.VISIBLE : View.GONE);
				}
				
				
				// A negative pathListIndex means the effect has no path list parameter.
				if(filter.pathListIndex<0){
					// no path list parameter: hide the path list layout
					findViewById(R.id.linearlayoutpathlist1).setVisibility(View.GONE);
				}else{
					
					if(!filter.isLoaded() && !filter.isSpeechBubble()) 
						 filter.initDefaults();
					
					if (!filter.initDefaults() && filter.type != EffectType.ShapeCutout) {
                        if (filter.isSpeechBubble()) {
                            new TextBubbleShape(this, EffectType.SpeechBubble, null);
                        } else if (effectType == EffectType.ToolsMagicPen || effectType == EffectType.ClipArtBackground ||
                                effectType == EffectType.ClipArt2 || effectType == EffectType.ValentineStripes) {
                            // clipart
                            effectType = EffectType.ClipArt1;
                        }
					} else {
						new CustomShapeEffect(EffectType.Shape1, null);
					}
					
				}
				

				if (colorPalette != null) {
					if(filter.mcColors!=null && filter.mcColors.length>0 && !filter.noPalette){
						// show the color palette editor
						
						colorPalette.setColors(filter.getPaletteColors(-1));
						colorPalette.setVisibility(View.VISIBLE);
						colorPalette.setOnColorChangedEventListener(new PaletteColorListener());
					}else{
						// hide the color palette editor
						colorPalette.setVisibility(View.GONE);
					}
					
				}
				
				
				// set the label for each color slot that is in use, and hide all unused color slots
				int last = -1;
				// Up to 10 color parameters are scanned, but only the first 5 that are not flagged
				// enabled get a widget slot. Slots are packed from 0 in parameter order. Once more
				// than 5 qualify, last keeps counting past 4, and the hide loop below then starts
				// at 5 or more and hides nothing.
				for (i=0; i<10; i++) {
					ColorOption param = filter.colorOptions[i];
					if (param != null) {
						if (param.enabled != true) {
							if (++last < maxParams) {
								colorIndices[last] = i;  // widget slot index to effect color params index
								colorLabels[last].setText(param.getLabel());
								if (param.getValue()==7722014) {
									colorButtons[last].setButtonColor(0xff006dff);
								} else {
									colorButtons[last].setButtonColor(param.getValue());
								
								}
								Log.e("buttonColor:"+last,""+param.getValue());
							}
						}
					}
				}
				// Unused slots are set to -1 so the refresh and OK loops stop there. Their rows
				// are hidden so that only real parameters appear.
				for (i=last+1; i<maxParams; i++) {
					colorIndices[i] = -1;
					
					if(i==0){
						findViewById(R.id.linearlayoutcolorpar1).setVisibility(View.GONE);
					}else if(i==1){
						
						findViewById(R.id.linearlayoutcolorpar2).setVisibility(View.GONE);
					}else if(i==2){
						findViewById(R.id.linearlayoutcolorpar3).setVisibility(View.GONE);
					}else if(i==3){
						findViewById(R.id.linearlayoutcolorpar4).setVisibility(View.GONE);
					}else if(i==4){

						findViewById(R.id.linearlayoutcolorpar5).setVisibility(View.GONE);
					}
				}
				// set the checked condition for each bool slot that is in use, and hide all unused bool slots
				last = -1;
				// Up to 20 check parameters are scanned, and at most 5 get slots.
				for (i=0; i<20; i++) {
					CheckOption param = filter.checkOptions[i];
					if (param != null) {
						if (param.enabled != true) {
							if (++last < maxParams) {
								boolIndices[last] = i;
								
								checkBoxes[last].setText(param.getLabel());
								checkBoxes[last].setChecked(param.checked);

							}
						}
					}
				}
				for (i=last+1; i<maxParams; i++) {
					boolIndices[i] = -1;
					if(i==0){
						
						findViewById(R.id.linearlayoutboolpar1).setVisibility(View.GONE);
					}else if(i==1){
						
						findViewById(R.id.linearlayoutboolpar2).setVisibility(View.GONE);
					}else if(i==2){
						findViewById(R.id.linearlayoutboolpar3).setVisibility(View.GONE);
					}else if(i==3){
						findViewById(R.id.linearlayoutboolpar4).setVisibility(View.GONE);
					}else if(i==4){
						
						findViewById(R.id.linearlayoutboolpar5).setVisibility(View.GONE);
					}
				}
				
				
				// Choice parameters are not packed: spinner i always shows choiceOptions[i]. Both
				// layouts are hidden whenever their parameter is null or flagged enabled.
				for (i=0; i<2; i++) {
					ChoiceOption param = filter.choiceOptions[i];
					
					if (param != null) {
						if (param.enabled != true) {
							
							// initialize this list pop-up spinner
							SpinnerHelper.setupSpinner(this, listSpinners[i], param.getIndex(), param.choices, param.showFonts);

							listValueViews[i].setText(param.getLabel()); 
						} else {
							// hide this list parameter's layout
							if(i==0){
								findViewById(R.id.linearlayoutlistpar1).setVisibility(View.GONE);
							}else if(i==1){
								findViewById(R.id.linearlayoutlistpar2).setVisibility(View.GONE);
							}
						}
					} else {
						// hide this list parameter's layout if no list parameter
						if(i==0){
							findViewById(R.id.linearlayoutlistpar1).setVisibility(View.GONE);
						}else if(i==1){
							findViewById(R.id.linearlayoutlistpar2).setVisibility(View.GONE);
						}
					}
				}
				
				
				
				// Only one text parameter is supported, and it is always textOptions[0].
				for (i=0; i<1; i++) {
					
					BaseOption param = filter.textOptions[i];


					
					if ( param == null || param.enabled == true) {
						// hide the string editor UI widgets
						findViewById(R.id.linearlayoutstringpar1).setVisibility(View.GONE);

						
					} else {
						String text = filter.textOptions[i].getText();
						// The default bubble text is shown as an empty field so the user types
						// fresh text.
						if (text.equals(TextBubbleShape.DEFAULT_TEXT)) {
							text = "";
						}
						textFields[i].setText(text);
					}
				}
				
				// set the text label and value for each int slot that is in use, and hide all unused int slots
				last = -1;
				// Up to 20 range parameters are scanned, and at most 5 get slots, packed as for
				// colors.
				for (i=0; i<20; i++) {
					
					RangeOption param = filter.rangeOptions[i];
					if (param != null) {
						if (param.enabled != true) {
							if (++last < maxParams) {
								intIndices[last] = i;
								intNames[last] = param.getLabel();
								intSuffixes[last] = param.getHint();
								intOffsets[last] = param.getMinValue();
								
								int value = param.getValue();
								intValueViews[last].setText(intNames[last] + ": " + value + intSuffixes[last]);
								// The bar range is shifted so it starts at 0, using the same
								// offset as intOffsets. Example: min 10, max 90 gives a bar max of
								// 80.
								intSeekBars[last].setMax(param.getMaxValue() - intOffsets[last]);
								intSeekBars[last].setProgress(value - intOffsets[last]);
								// Each used slot gets its own listener. Listener N reads only slot
								// N's name, offset and suffix, so these arrays must be filled
								// before the bar moves.
								if (last == 0) {
									
									if(effectType==EffectType.Holga1Left){
										// For Holga1Left the label shows the absolute value, and
										// the offset is raised by 100. The bar position is the
										// distance of that absolute value from the new offset.
										// Example: min -300, value -150 gives a label of 150,
										// offset -200 and progress 350. onOkClicked negates offset
										// plus progress for slot 0, giving -(-200 + 350) = -150,
										// so the value round-trips.
										int filterval=(int)Math.sqrt( param.getValue()*param.getValue());
										intValueViews[0].setText(intNames[0] + ": " + filterval+ intSuffixes[0]);
										intOffsets[0]=param.getMinValue() +100;
										
										intSeekBars[0].setMax(param.getMaxValue() - intOffsets[0]+100);
										int progrss=(int)Math.sqrt( (filterval - intOffsets[0]) * (filterval - intOffsets[0]));
										Log.e("Progressssss........:",""+progrss);
										intSeekBars[0].setProgress(progrss);

									}
									else if(effectType==EffectType.Holga2Left){
										int filterval=(int)Math.sqrt( param.getValue()*param.getValue());
										intValueViews[0].setText(intNames[0] + ": " + filterval+ intSuffixes[0]);
										intOffsets[0]=param.getMinValue() +100;
										
										intSeekBars[0].setMax(param.getMaxValue() - intOffsets[0]+100);
										int progrss=(int)Math.sqrt( (filterval - intOffsets[0]) * (filterval - intOffsets[0]));
										Log.e("Progressssss........:",""+progrss);
										intSeekBars[0].setProgress(progrss);

									}
									else{
										intSeekBars[0].setMax(param.getMaxValue() - intOffsets[0]);
										
										intSeekBars[0].setProgress(value - intOffsets[0]);
									}
									intSeekBars[0].setOnSeekBarChangeListener(new ParamSeekListener0());
								
									
								} else if (last == 1) {
									intSeekBars[1].setOnSeekBarChangeListener(new ParamSeekListener1());
								
									
								} else if (last == 2) {
									intSeekBars[2].setOnSeekBarChangeListener(new ParamSeekListener2());									
									
								} else if (last == 3) {
									intSeekBars[3].setOnSeekBarChangeListener(new ParamSeekListener3());
								
								} else if (last == 4) {
									intSeekBars[4].setOnSeekBarChangeListener(new ParamSeekListener4());
									
								}
							}
						}
					}
				}
				for (i=last+1; i<maxParams; i++) {
					intIndices[i] = -1;
					if(i==0){
						findViewById(R.id.linearlayoutintpar1).setVisibility(View.GONE);
					}else if(i==1){
						
						findViewById(R.id.linearlayoutintpar2).setVisibility(View.GONE);
					}else if(i==2){
						findViewById(R.id.linearlayoutintpar3).setVisibility(View.GONE);
					}else if(i==3){
						findViewById(R.id.linearlayoutintpar4).setVisibility(View.GONE);
					}else if(i==4){
						
						findViewById(R.id.linearlayoutintpar5).setVisibility(View.GONE);
					}
					
				}
			}
			
			// Only while the global flag is set, a RoundCorner effect skips user interaction. The
			// current widget values are written back and the panel closes at once. The flag is
			// cleared first, so a later launch of this panel shows the controls normally.
			if((effectType==EffectType.RoundCorner)&&(EditorGlobals.enabledFlag==true) )
			 {
				
				EditorGlobals.enabledFlag=false;
				
			try{
				
						
						MainActivity.controlsView.setVisibility(View.VISIBLE);
						MainActivity.optionsView.setVisibility(View.VISIBLE);
						
						
					
						
						if (filter == null) {
							
							
							setResult(Activity.RESULT_CANCELED);
							finish();
						} else {
						
							
							// OK - store results of user interaction with this activity.
							

							// color parameters
							
							if (colorPalette != null) {
								// Palette colors are copied back only when the palette editor was
								// shown for this effect.
								if(filter.mcColors!=null && filter.mcColors.length>0 && !filter.noPalette){
									// store the warhol color palette
									filter.setPaletteColors(colorPalette.getColors());
								}
							}
							
							for (i=0; i<5; i++) {     // color parameter UI widget slots
								if (colorIndices[i] == -1) break;
								ColorOption param = filter.colorOptions[colorIndices[i]];
								if (param != null) {
									if (param.enabled != true) {
										if (colorButtons[i] != null) {
											param.setValue(colorButtons[i].getButtonColor());
										}
									}
								}
							}
							// bool parameters
							for (i=0; i<5; i++) {    // bool parameter UI widget slots
								if (boolIndices[i] == -1) break;
								CheckOption param = filter.checkOptions[boolIndices[i]];
								if (param != null) {
									if (param.enabled != true) {
										if (checkBoxes[i] != null) {
											param.checked = checkBoxes[i].isChecked();
										}
									}
								}
							}
							// string parameters
							for (i=0; i<1; i++) {      // string parameter UI widget slots
								TextOption param = filter.textOptions[i];
								if (param != null) {
									if (param.enabled != true) {
										if (textFields[i] != null) {
											param.setText(textFields[i].getText().toString());
										}
									}
								}
							}
							// integer parameters
							for (i=0; i<5; i++) {          // integer parameter UI widget slots
								if (intIndices[i] == -1) break;
								RangeOption rangeOption = filter.rangeOptions[intIndices[i]];
								if (rangeOption != null) {
									if (rangeOption.enabled != true) {
										if (intSeekBars[i] != null) {
										
											rangeOption.setValue(intOffsets[i] + intSeekBars[i].getProgress());
										}
									}
								}
							}
							// list parameters
							for (i=0; i<2; i++) {          // list parameter UI widget slots
								// The path list choice is left as parsed, not read from a spinner.
								if (i == filter.pathListIndex) {
									// skip the path list parameter
									continue;
								}
								ChoiceOption param = filter.choiceOptions[i];
								if (param != null) {
									if (param.enabled != true) {
										if (listSpinners[i] != null) {
										
											param.setIndex(listSpinners[i].getSelectedItemPosition());
										}
									}
								}
							}
							
							
							Log.e(" this.seekBarInt[3]:",""+intSeekBars[3].getProgress());
							Log.e(" this.seekBarInt[4]:",""+intSeekBars[4].getProgress());
							
							
							// return the parameters string as the result to the caller
							intent = new Intent();
							intent.putExtra("PARAMETERS", filter.getParameters());
							setResult(Activity.RESULT_OK, intent);
							finish();
							return;
						}
			  
				
			
			
			}catch(Exception e){
				Log.e("Erorrrrrr11111:",""+e.toString());
			}
			Log.e(" this.seekBarInt[4]:",""+intSeekBars[4].getProgress());
			setResult(Activity.RESULT_CANCELED);
			finish();
			}
			if(filter != null && filter.getName().equals("Posterize")){
					
				}
				


		}
	}



	/**
	 * Handling of return values for activities launched from this activity.
	 * 
	 * @param requestCode	numeric code that was supplied when starting the activity:
	 *                      1 for a color button, 2 for a palette color.
	 * @param resultCode	standard result code indicating whether activity completed
	 *                      normally or was canceled.
	 * @param data			data returned from the activity to this activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			
			super.onActivityResult(requestCode, resultCode, data);
			
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// get the color result parameter from the intent, if one been passed; a pipette result is signalled by the PIPETTE intent parameter's value
					String pipette = data.getStringExtra("PIPETTE");
					
					// selectedColorIndex is shared with palette picks and pipette picks, so it is
					// bounds-checked before indexing the five buttons.
					if ((requestCode == 1) && (selectedColorIndex >= 0) && (selectedColorIndex < colorButtons.length)) {
						// color has been selected for one of the param panels; set corresponding button's color
						if (pipette.equals("YES")) {
							// pipette was invoked; return to pipette in this activity's parent
							returnPipetteResult(false);
						} else {
							colorButtons[selectedColorIndex].setButtonColor(data.getIntExtra("COLOR", colorButtons[selectedColorIndex].getButtonColor()));
						}
						
					} else if ((requestCode == 2) && (colorPalette != null)) {
						// color has been selected for a color palette selector; set corresponding (transiently selected) color
						if (pipette.equals("YES")) {
							// pipette was invoked; return to pipette in this activity's parent
							returnPipetteResult(true);
							return;
						}
						// For request code 2, selectedColorIndex holds the palette position set by
						// PaletteColorListener, not a widget slot.
						colorPalette.setColorAt(selectedColorIndex, data.getIntExtra("COLOR", colorPalette.getColorAt(selectedColorIndex)));
						colorPalette.invalidate();
						
					}
				}
			}
		}catch(Exception e){
			
			Log.e("Erorrrrrr:",""+e.toString());
		}

		
	}



	/**
	 * Cancel button handler - reverts to calling activity without changes to effect
	 * filter param settings.
	 * 
	 * @param v
	 */
	public void onCancelClicked(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}



	/**
	 * Color button handler - determines the color button that was clicked and starts
	 * the color picker utility activity to select custom color for that button.
	 * 
	 * @param v
	 */
	public void onColorClicked(View v) {
		Intent intent;
		int viewId  = v.getId();
		
		
		selectedColorIndex = -1;     // -1 = none selected
		// A slot's label and its button both open the picker for that slot.
		if ((viewId == R.id.textviewcolor1) || (viewId == R.id.buttoncolor1)) {

			selectedColorIndex = 0;
		} else if ((viewId == R.id.textviewcolor2) || (viewId == R.id.buttoncolor2)) {
			selectedColorIndex = 1;
		} else if ((viewId == R.id.textviewcolor3) || (viewId == R.id.buttoncolor3)) {

			selectedColorIndex = 2;

		}
		else if ((viewId == R.id.textviewcolor4) || (viewId == R.id.buttoncolor4)) {

			selectedColorIndex = 3;

		}
		else if ((viewId == R.id.textviewcolor5) || (viewId == R.id.buttoncolor5)) {

			selectedColorIndex = 4;

		}
		
		if (selectedColorIndex >= 0) {
            if (colorButtons[selectedColorIndex] != null) {
                //start activity to get selected color; send original color as input parameter
                intent = new Intent(this, ColorPickerActivity.class);
                intent.putExtra("COLOR", colorButtons[selectedColorIndex].getButtonColor());
                // Request code 1 makes onActivityResult apply the result to a color button.
                startActivityForResult(intent, 1);
            }
        }
	}



	/**
	 * "Colors..." button handler - dismisses this activity and returns Warhol colors
	 * selection action.
	 * 
	 * @param v
	 */
	public void onColorsClicked(View v) {
		Intent intent = new Intent(); 
		// This sentinel is returned in place of a parameter string, so the caller must check for
		// it before parsing PARAMETERS.
		intent.putExtra("PARAMETERS", "WARHOL_COLORS");
		setResult(Activity.RESULT_OK, intent);
		finish();
	}



	/**
	 * Create this activity's user interface. 
	 * 
	 * @param savedInstanceState
	 *            Bundle containing the activity's previously saved state, if any.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework rejects the
		// request.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		// don't process dismissal touch actions for this activity
		setFinishOnTouchOutside(false);

		// Apply activity layout; associate layout view bindings defined in
		// "res/.../activity_parameters.xml" with the objects they reference.
		setContentView(R.layout.activity_parameters);
		// Widgets must be bound before loadParameters, because it writes labels, colors and ranges
		// straight into them.
		bindViews();

		// retrieve parameters specification string (and effect type id)
		// that was supplied as input argument to this activity, and parse this
		// string into corresponding filter effect parameter UI controls
		loadParameters();

		// position activity near the bottom of the screen and set its size to
		// fill the width of the screen
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// With BOTTOM gravity, y lifts the window this many pixels above the bottom edge.
		layoutParams.y = 140; // window offset on the Y axis from BOTTOM of screen
		window.setAttributes(layoutParams);

	}

	/**
	 * Dialog buttons close the dialog by themselves, so the click needs no further action.
	 */
	class DialogDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	/**
	 * OK button handler - dismisses this activity with returned data containing
	 * parameter string for the new configuration of the effect represented by this
	 * activity.
	 * 
	 * @param v
	 */
	public void onOkClicked(View v) {
		final int  maxParams = 5;
		int i;



		
		Intent intent;
		try{
			
			
			// The main activity's control and option views are shown again before this panel
			// closes, on both the OK and cancel outcomes.
			MainActivity.controlsView.setVisibility(View.VISIBLE);
			MainActivity.optionsView.setVisibility(View.VISIBLE);
			
			
			
			
			if (filter == null) {
				
				
				
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				
				// OK - store results of user interaction with this activity.
				

				// color parameters
				
				if (colorPalette != null) {
					// Palette colors are copied back only when the palette editor was shown, which
					// uses the same test as in loadParameters.
					if(filter.mcColors!=null && filter.mcColors.length>0 && !filter.noPalette){
						// store the warhol color palette
						filter.setPaletteColors(colorPalette.getColors());
					}
				}
				
				for (i=0; i<maxParams; i++) {     // color parameter UI widget slots
					if (colorIndices[i] == -1) break;
					ColorOption param = filter.colorOptions[colorIndices[i]];
					if (param != null) {
						if (param.enabled != true) {
							if (colorButtons[i] != null) {
								param.setValue(colorButtons[i].getButtonColor());
							}
						}
					}
				}
				// bool parameters
				for (i=0; i<maxParams; i++) {    // bool parameter UI widget slots
					if (boolIndices[i] == -1) break;
					CheckOption param = filter.checkOptions[boolIndices[i]];
					if (param != null) {
						if (param.enabled != true) {
							if (checkBoxes[i] != null) {
								param.checked = checkBoxes[i].isChecked();
							}
						}
					}
				}
				// string parameters
				for (i=0; i<1; i++) {      // string parameter UI widget slots
					TextOption param = filter.textOptions[i];
					if (param != null) {
						if (param.enabled != true) {
							if (textFields[i] != null) {
								param.setText(textFields[i].getText().toString());
							}
						}
					}
				}
				// integer parameters
				for (i=0; i<maxParams; i++) {          // integer parameter UI widget slots
					if (intIndices[i] == -1) break;
					RangeOption param = filter.rangeOptions[intIndices[i]];
					if (param != null) {
						if (param.enabled != true) {
							if (intSeekBars[i] != null) {
								
								if((filter.type==EffectType.Holga1Left || filter.type==EffectType.Holga2Left) && i==0)
								{
									
								
									// The sign is flipped here to match the absolute value shown
									// by the label and the progress computed in loadParameters.
									// Without the flip, a saved -150 would come back as 150.
									param.setValue( (intOffsets[i] + intSeekBars[i].getProgress())*-1);
									Log.e("Okkkkkkkkkk:",""+( (intOffsets[i] + intSeekBars[i].getProgress())*-1));

								}
								else {
									Log.e("Else:"+i,""+( (intOffsets[i] + intSeekBars[i].getProgress())));

									// Stores the bar position shifted back by the slot minimum.
									// For offset -50 and progress 60 the stored value is 10.
									param.setValue(intOffsets[i] + intSeekBars[i].getProgress());
								}
							}
						}
					}
				}
				// list parameters
				for (i=0; i<2; i++) {          // list parameter UI widget slots
					// The path list choice is never written back from a spinner; it is left as
					// parsed.
					if (i == filter.pathListIndex) {
						// skip the path list parameter
						continue;
					}
					ChoiceOption param = filter.choiceOptions[i];
					if (param != null) {
						if (param.enabled != true) {
							if (listSpinners[i] != null) {
							
								param.setIndex(listSpinners[i].getSelectedItemPosition());
							}
						}
					}
				}
				// return the parameters string as the result to the caller
				intent = new Intent();
				intent.putExtra("PARAMETERS", filter.getParameters());
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			}
		
		}catch(Exception e){
			Log.e("Erorrrrrr11111:",""+e.toString());
		}
		
		setResult(Activity.RESULT_CANCELED);
		finish();
	}



	/**
	 * Pipette button handler - determines which color button was clicked and returns
	 * its color parameter index to the calling activity.
	 * 
	 * @param v
	 */
	public void onPipetteClicked(View v) {
		int id = v.getId();
		selectedColorIndex = -1;     // -1 = none selected
		if (id == R.id.buttonpipette1) {
			// Here selectedColorIndex is set to the widget slot, as onColorClicked sets it;
			// returnPipetteResult sends the slot's effect color parameter index as COLOR_INDEX.
			selectedColorIndex = 0;
			
		} else if (id == R.id.buttonpipette2) {
				selectedColorIndex = 1;		
		} else if (id == R.id.buttonpipette3) {
				selectedColorIndex = 2;		
		} else if (id == R.id.buttonpipette4) {
				selectedColorIndex = 3;
		} else if (id == R.id.buttonpipette5) {
				selectedColorIndex = 4;
		}
		
		
		if (selectedColorIndex >= 0 && colorIndices[selectedColorIndex] >= 0) {
			if (colorButtons[selectedColorIndex] != null) {
				returnPipetteResult(false);
			}
		}
	}
	


	/**
	 * "Random" button handler - causes filter parameters to be randomized and refreshes
	 * UI widgets with the newly generated parameters.
	 * 
	 * @param v
	 */
	public void onRandomClicked(View v) {
		if (filter != null) {
			filter.randomize(false);
			refreshViews();
		}
	}
	


	/**
	 * "Reset" button handler - resets the filter and UI to its default parameters.
	 * 
	 * @param v
	 */
	public void onResetClicked(View v) {
		if (filter != null) {
			// Rebuilds the effect with its default parameters, discarding the parsed ones. The
			// slot mappings from loadParameters are reused, so they assume the new effect has the
			// same parameter layout.
			createFilter(filter.type, filter.variant);
			refreshViews();
		}
	}
	


	
	public void onTipClicked(View v) {
		if ((filter != null) && filter.hasTip()) {
			showTipDialog(this.getResources(), filter.getName(), filter.description, null);
		}
	}
	

	/**
	 * Convenience method to create a new filter.
	 * 
	 */
	private void createFilter(EffectType effectType, int filterVariantType) {
		
		// Replaces the current effect; the result may be null, and every caller checks for that.
		filter = Effect.create(this, effectType, filterVariantType, null);
		
		
		
	}
	
	
	 class PaletteColorListener implements ColorPaletteView.OnColorChangedListener
	{
		@Override
		public void onColorChanged(int colorIndex)
		{
			int color = colorPalette.getColorAt(colorIndex);
			// A palette entry whose color is 0 does not open the picker.
			if (color!=0) {
				// palette color has been selected; set corresponding (transiently selected) color
				selectedColorIndex = colorIndex;
				Intent intent = new Intent(activity, ColorPickerActivity.class);
				intent.putExtra("COLOR", color);
				// The picker may offer the pipette. Its choice comes back through the PIPETTE
				// extra handled in onActivityResult.
				intent.putExtra("HIDE_PIPETTE", false);
				// Request code 2 makes onActivityResult treat the result as a palette color.
				startActivityForResult(intent, 2);
			}
			
		}
	}

	/**
	 * Returns to the calling activity to start the pipette tool.
	 */
	private void returnPipetteResult(boolean isColorPalette) {
		Intent intent = new Intent();
		// The caller tells a pipette request apart from a normal result by PARAMETERS being
		// "PIPETTE" rather than a parameter string.
		intent.putExtra("PARAMETERS", "PIPETTE");     // parameter indicating that a pipette selection is taking place
		intent.putExtra("COLOR_INDEX", isColorPalette ? selectedColorIndex : colorIndices[selectedColorIndex]);
		intent.putExtra("IS_PALETTE", isColorPalette);  // whether the target is a palette color
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	

	
	
	 /**
	  * Slot 0 listener keeps the value label in step with the bar while it moves.
	  */
	 class ParamSeekListener0 implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
		{
			// Displays offset plus progress, the same value that onOkClicked stores. The label
			// therefore always matches what will be saved.
			intValueViews[0].setText(intNames[0] + ": " + (intOffsets[0] + progress) + intSuffixes[0]);

		}
		@Override
		public void onStartTrackingTouch(SeekBar bar) {}
		@Override
		public void onStopTrackingTouch(SeekBar bar) {}
	}
	 class ParamSeekListener1 implements SeekBar.OnSeekBarChangeListener
	 {
		 @Override
		 public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
		 {
				intValueViews[1].setText(intNames[1] + ": " + (intOffsets[1] + progress) + intSuffixes[1]);

		 }
		 @Override
		 public void onStartTrackingTouch(SeekBar bar) {}
		 @Override
		 public void onStopTrackingTouch(SeekBar bar) {}
	 }
	 class ParamSeekListener2 implements SeekBar.OnSeekBarChangeListener
	 {
		 @Override
		 public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
		 {
					intValueViews[2].setText(intNames[2] + ": " + (intOffsets[2] + progress) + intSuffixes[2]);

		 }
		 @Override
		 public void onStartTrackingTouch(SeekBar bar) {}
		 @Override
		 public void onStopTrackingTouch(SeekBar bar) {}
	 }
	 class ParamSeekListener3 implements SeekBar.OnSeekBarChangeListener
	 {
		 @Override
		 public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
		 {
					intValueViews[3].setText(intNames[3] + ": " + (intOffsets[3] + progress) + intSuffixes[3]);

		 }
		 @Override
		 public void onStartTrackingTouch(SeekBar bar) {}
		 @Override
		 public void onStopTrackingTouch(SeekBar bar) {}
	 }
	 class ParamSeekListener4 implements SeekBar.OnSeekBarChangeListener
	 {
		 @Override
		 public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
		 {
					intValueViews[4].setText(intNames[4] + ": " + (intOffsets[4] + progress) + intSuffixes[4]);

		 }
		 @Override
		 public void onStartTrackingTouch(SeekBar bar) {}
		 @Override
		 public void onStopTrackingTouch(SeekBar bar) {}
	 }

	 /**
	  * Displays effect tip message in an information dialog box.
	  * 
	  * @param res		    	resources for application
	  * @param title			title of tip
	  * @param message		    message containing tip description
	  * @param image		    image for tip
	  */
	 public void showTipDialog(Resources res, String title, String message, Drawable image) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 // Falls back to the info icon when no image is supplied.
		 if (image == null) {
			 builder.setIcon(res.getDrawable(R.drawable.info_icon));
		 } else {
			 builder.setIcon(image);
		 }
		 builder.setTitle(title);
		 builder.setMessage(message);
		 builder.setPositiveButton(R.string.ok, new DialogDismissListener());
		 AlertDialog alertDialog = builder.create();
		 alertDialog.show();
	 }
	 
}
