/*
 * Lets a user assemble a ComponentMetaData description through form controls, then hands its JSON
 * to a GenericSetBaseFragment for display. onCreateView inflates the form, fills mMetadata with
 * defaults and only then attaches listeners, because every listener writes into mMetadata.
 * Spinner, text and seek bar callbacks update either mMetadata directly or the shared
 * componentStyle field, which the spinner callbacks reattach to mMetadata after changing it. The
 * component type spinner also swaps the adapter of the layout spinner, whose own listener indexes
 * the matching LayoutType enum by position. The create button serializes mMetadata and adds the
 * display fragment into the activity's container.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.model.ComponentMetaData.ComponentType;
import com.calletro.genericapp.components.model.ComponentMetaData.DataSourceType;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.components.styles.ComponentStyle.CellLayout;
import com.calletro.genericapp.components.styles.CompositeComponentStyle;
import com.calletro.genericapp.components.styles.GridStyle;
import com.calletro.genericapp.components.styles.ListStyle;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

public class ComponentsBuilderFragment extends Fragment {
	private View fragmentView;
	/**
	 * JSON of mMetadata from the last create click; onClick writes it and displayContentFragment
	 * reads it, so it stays null until the first click.
	 */
	private String metaDataJason = null;
	ComponentMetaData mMetadata;
	protected static final String TAG = "ComponentsBuilder";
	/**
	 * Latest text of the source id field; while it is empty, a create click keeps the id set by
	 * initMetaData.
	 */
	private String sourceIdStr = "";
	private String[] componentStyles;
	/**
	 * Style object shared by the cell, component type, layout and column listeners. It starts as a
	 * default ComponentStyle, separate from the one initMetaData attaches, and takes that one's
	 * place the first time a spinner listener calls setComponentStyle.
	 */
	ComponentStyle componentStyle = new ComponentStyle();

	public static ComponentsBuilderFragment newInstance() {
		return new ComponentsBuilderFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(
				R.layout.components_builder_main_fragment, container, false);
		// Metadata must exist before the listeners are attached, because each callback writes into
		// mMetadata and would otherwise dereference null.
		initMetaData();
		initViewListener();
		return fragmentView;

	}

	private void initViewListener() {
		final Spinner sourceTypeSpinner = (Spinner) fragmentView
				.findViewById(R.id.sourceType_selector);
		sourceTypeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// The position indexes the resource array, so the spinner entries must
						// keep the order of source_types_arrays; an entry matching neither
						// COLLECTION nor CATEGORY leaves the source type as it was.
						String type = getActivity().getResources()
								.getStringArray(R.array.source_types_arrays)[position];

						// Matching ignores case, so an entry spelled in lowercase still selects
						// the enum value.
						if (DataSourceType.COLLECTION.name().equalsIgnoreCase(
								type)) {
							mMetadata
									.setSourceType(DataSourceType.COLLECTION);
						} else if (DataSourceType.CATEGORY.name()
								.equalsIgnoreCase(type)) {
							mMetadata.setSourceType(DataSourceType.CATEGORY);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// no need to implement

					}

				});

		EditText sourceIdText = (EditText) fragmentView
				.findViewById(R.id.sourceId);
		sourceIdText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Concatenating with an empty string turns the CharSequence into a String; this
				// runs on every edit, so clearing the field leaves an empty string here.
				sourceIdStr = s + "";

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		final Spinner imageKeyselector = (Spinner) fragmentView
				.findViewById(R.id.image_key);
		imageKeyselector
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						String type = getActivity().getResources()
								.getStringArray(R.array.images_keys_array)[position];

						// The selected entry is stored verbatim as the image JSON key, replacing
						// the "image_base" default.
						mMetadata.setImageJsonKey(type);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// no need to implement

					}

				});

		final Spinner cellStyleSpinner = (Spinner) fragmentView
				.findViewById(R.id.cell_style_spinner);

		cellStyleSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						String type = getActivity().getResources()
								.getStringArray(R.array.cells_styles_array)[position];

						// Each entry is compared case-insensitively with the CellLayout names; an
						// entry matching none of them keeps the previous cell style, but the style
						// is still reattached below.
						if (CellLayout.FULL_IMAGE_01.name().equalsIgnoreCase(
								type)) {
							componentStyle
									.setCellStyle(CellLayout.FULL_IMAGE_01);
						} else if (CellLayout.FULL_IMAGE_02
								.name().equalsIgnoreCase(type)) {
							componentStyle
									.setCellStyle(CellLayout.FULL_IMAGE_02);
						} else if (CellLayout.IMAGE_ONLY.name()
								.equalsIgnoreCase(type)) {
							componentStyle.setCellStyle(CellLayout.IMAGE_ONLY);
						} else if (CellLayout.RTL_01.name().equalsIgnoreCase(
								type)) {
							componentStyle.setCellStyle(CellLayout.RTL_01);
						} else if (CellLayout.RTL_02.name().equalsIgnoreCase(
								type)) {
							componentStyle.setCellStyle(CellLayout.RTL_02);
						} else if (CellLayout.SMALL_IMAGE_01.name()
								.equalsIgnoreCase(type)) {
							componentStyle
									.setCellStyle(CellLayout.SMALL_IMAGE_01);
						} else if (CellLayout.SMALL_IMAGE_02.name()
								.equalsIgnoreCase(type)) {
							componentStyle
									.setCellStyle(CellLayout.SMALL_IMAGE_02);
						} else if (CellLayout.SMALL_IMAGE_03.name()
								.equalsIgnoreCase(type)) {
							componentStyle
									.setCellStyle(CellLayout.SMALL_IMAGE_03);
						} else if (CellLayout.SMALL_IMAGE_04.name()
								.equalsIgnoreCase(type)) {
							componentStyle
									.setCellStyle(CellLayout.SMALL_IMAGE_04);
						}

						mMetadata.setComponentStyle(componentStyle);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// No need to implement

					}

				});

		SeekBar aspectSeek = (SeekBar) fragmentView
				.findViewById(R.id.aspectRatio_seekBar);
		aspectSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Dividing by a float turns progress into a fraction, e.g. progress 56 becomes
				// 0.56f, the same ratio initMetaData sets; integer division by 100 would give 0
				// for every progress below 100.
				mMetadata.setCellAspectRatio(progress / 100f);

			}
		});

		final Spinner componentTypeSpinner = (Spinner) fragmentView
				.findViewById(R.id.componentType_selector);

		componentTypeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Spinner componentStyleSpinner = (Spinner) fragmentView
								.findViewById(R.id.component_style);

						String type = getActivity().getResources()
								.getStringArray(R.array.components_types)[position];

						final Spinner gridColumn = (Spinner) fragmentView
								.findViewById(R.id.grid_column_count);
						// The column spinner is hidden on every type change and only the GRID
						// branch shows it again, so it is visible only while a grid is chosen.
						gridColumn.setVisibility(View.GONE);

						if (ComponentType.LIST.name().equalsIgnoreCase(type)) {
							mMetadata.setComponentType(ComponentType.LIST);
							// Swapping the adapter makes the layout spinner list this type's
							// LayoutType values in enum order, which the layout listener relies on
							// when it maps a position back with values()[position].
							componentStyleSpinner
									.setAdapter(new ArrayAdapter<ListStyle.LayoutType>(
											getActivity(),
											android.R.layout.simple_list_item_1,
											ListStyle.LayoutType.values()));
							// The layout is reset to LIST_01 so the style never keeps a layout
							// name from another component type.
							componentStyle.setComponentLayout(ListStyle.LayoutType.LIST_01.name());
							componentStyles = getActivity().getResources().getStringArray(R.array.list_styles_arrays);

						} else if (ComponentType.GRID.name()
								.equalsIgnoreCase(type)) {

							gridColumn.setVisibility(View.VISIBLE);
							mMetadata.setComponentType(ComponentType.GRID);
							componentStyleSpinner
									.setAdapter(new ArrayAdapter<GridStyle.LayoutType>(
											getActivity(),
											android.R.layout.simple_list_item_1,
											GridStyle.LayoutType.values()));

							componentStyle.setComponentLayout(GridStyle.LayoutType.GRID_01
									.name());
							// Grid uses the column spinner's current choice, or 2 columns when
							// nothing is selected yet.
							componentStyle.setNumOfColumns(2);
							int columnPosition = gridColumn.getSelectedItemPosition();
							if (columnPosition != AdapterView.INVALID_POSITION) {
								// The entry is parsed as an integer, e.g. an entry "3" gives 3
								// columns; a non-numeric entry would throw NumberFormatException.
								componentStyle.setNumOfColumns(Integer.valueOf(getActivity().getResources()
										.getStringArray(R.array.grid_colume_count)[columnPosition]));
							}
							
							componentStyles = getActivity().getResources().getStringArray(R.array.grid_styles_arrays);


							
						} else if (ComponentType.COMPOSITE_COMPONENT_LIST
								.name().equalsIgnoreCase(type)) {
							mMetadata
									.setComponentType(ComponentType.COMPOSITE_COMPONENT_LIST);
							componentStyleSpinner
									.setAdapter(new ArrayAdapter<CompositeComponentStyle.LayoutType>(
											getActivity(),
											android.R.layout.simple_list_item_1,
											CompositeComponentStyle.LayoutType
													.values()));

							componentStyle
									.setComponentLayout(CompositeComponentStyle.LayoutType.COMPOSITE_LIST_01
											.name());
							componentStyles = getActivity().getResources().getStringArray(R.array.composite_component_styles_arrays);


						} else if (ComponentType.DYNAMIC_COMPONENT_LIST
								.name().equalsIgnoreCase(type)) {
							// Dynamic lists offer the same CompositeComponentStyle layouts and
							// default layout as composite lists.
							mMetadata
									.setComponentType(ComponentType.DYNAMIC_COMPONENT_LIST);
							componentStyleSpinner
									.setAdapter(new ArrayAdapter<CompositeComponentStyle.LayoutType>(
											getActivity(),
											android.R.layout.simple_list_item_1,
											CompositeComponentStyle.LayoutType
													.values()));

							componentStyle
									.setComponentLayout(CompositeComponentStyle.LayoutType.COMPOSITE_LIST_01
											.name());
							componentStyles = getActivity().getResources().getStringArray(R.array.composite_component_styles_arrays);


						}

						// Reattached after every branch; if the type matches none of them, the
						// component type stays unchanged but the style is still set.
						mMetadata.setComponentStyle(componentStyle);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		
		
		final Spinner componentSpinner = (Spinner) fragmentView
				.findViewById(R.id.component_style);

		componentSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						String style = "";
						// The enum indexed here follows the type stored in mMetadata, which the
						// type listener set together with the adapter, so the position and the
						// enum refer to the same list.
						if (ComponentType.LIST.name().equalsIgnoreCase(mMetadata.getComponentType().name())) {
							style = ListStyle.LayoutType.values()[position].name();
						}
						else if (ComponentType.GRID.name().equalsIgnoreCase(mMetadata.getComponentType().name())) {
							style = GridStyle.LayoutType.values()[position].name();
						}
						else if (ComponentType.COMPOSITE_COMPONENT_LIST.name().equalsIgnoreCase(mMetadata.getComponentType().name())) {
							style = CompositeComponentStyle.LayoutType
									.values()[position].name();
						}
						else if (ComponentType.DYNAMIC_COMPONENT_LIST.name().equalsIgnoreCase(mMetadata.getComponentType().name())) {
							style = CompositeComponentStyle.LayoutType
									.values()[position].name();
						}
						
						// If the stored type matches none of the four, style is still the empty
						// string and that becomes the layout name.
						componentStyle
								.setComponentLayout(style);
						
						mMetadata.setComponentStyle(componentStyle);
								

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});

		final Spinner gridColumn = (Spinner) fragmentView
				.findViewById(R.id.grid_column_count);

		gridColumn.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String type = getActivity().getResources().getStringArray(
						R.array.grid_colume_count)[position];

				// Only the shared style's column count changes here; unlike the other spinner
				// listeners, this one does not call setComponentStyle itself.
				componentStyle.setNumOfColumns(Integer.valueOf(type));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		TextView create = (TextView) fragmentView
				.findViewById(R.id.create_button);
		create.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mMetadata.getShowId();

				// Only a non-empty typed id replaces the current id, so clearing the field after
				// an earlier click keeps the id that click set.
				if (!StringUtil.isEmpty(sourceIdStr)) {
					mMetadata.setDataSourceId(sourceIdStr);
				}

				APLogger.info(TAG, sourceIdStr);
				// The whole metadata, including the style attached by the listeners, is serialized
				// and logged before it is handed on.
				metaDataJason = SerializationUtils.toJson(mMetadata,
						ComponentMetaData.class);
				APLogger.info(TAG, metaDataJason);

				displayContentFragment();
			}
		});
	}
	
	/**
	 * Does nothing when the activity's layout has no fragment_container, so the JSON is built but
	 * never shown. Otherwise each call adds a new GenericSetBaseFragment carrying the JSON under
	 * "metadata_json_key" and then makes the container visible. Because add is used rather than
	 * replace, repeated clicks stack fragments in the same container.
	 */
	private void displayContentFragment() {
		View container = getActivity().findViewById(R.id.fragment_container);
		if (container != null){
			Bundle args = new Bundle();
			Fragment componentBaseFragment = new GenericSetBaseFragment();
			args.putString("metadata_json_key", metaDataJason);
			componentBaseFragment.setArguments(args);
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,componentBaseFragment).commit();
			container.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds fresh defaults: collection source, list type with LIST_01 and FULL_IMAGE_01, image
	 * key "image_base", source id "carousel_home" and aspect ratio 0.56f. The listeners then
	 * overwrite fields one at a time, so anything the user never touches keeps these values.
	 */
	private void initMetaData() {
		mMetadata = new ComponentMetaData();

		mMetadata.setSourceType(ComponentMetaData.DataSourceType.COLLECTION);
		mMetadata.setComponentType(ComponentType.LIST);
		mMetadata.setImageJsonKey("image_base");

		mMetadata.setDataSourceId("carousel_home");

		mMetadata.setCellAspectRatio(0.56f);
		
		ComponentStyle style = new ComponentStyle(ListStyle.LayoutType.LIST_01.name(),ComponentStyle.CellLayout.FULL_IMAGE_01);
		mMetadata.setComponentStyle(style);
	}


}
