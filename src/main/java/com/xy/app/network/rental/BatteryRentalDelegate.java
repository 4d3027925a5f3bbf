/*
 * Lets the user fill in a battery lease order, either a new one or an edit of an existing one, and
 * submits it. initData first fetches the option lists (battery models, lease types, user
 * industries, terms) and pre-fills fields from a passed order or from defaults. Each picker dialog
 * stores the chosen object and its index, then calls getCost, which asks the server for rent,
 * deposit and service charge and sets isComputeCostSuccess. onSubmit checks that the required text
 * views are non-empty and that this flag is set, then adds or updates the order and opens
 * TBCOrderDelegate with the returned Order.
 */
package com.xy.app.network.rental;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.base.validate.ValidateTextViewListener;
import com.xy.basebusiness.domain.BatteryModel;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.domain.Order;
import com.xy.app.network.rental.dto.LeaseType;
import com.xy.app.network.rental.dto.RentalOrderDetail;
import com.xy.app.network.rental.dto.Term;
import com.xy.app.network.rental.dto.UserLabel;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.util.NumberUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BatteryRentalDelegate extends TitleBarDelegate {

	/**
	 * For a new order, each model's toString() is compared case-insensitively with this text to
	 * choose which battery row the dialog pre-checks; it does not set mSelectedBatteryModel, so no
	 * cost is computed until the user picks a model.
	 */
	private static final String DEFAULT_BATTERY_SPEC = "60V | 20AH";

	/**
	 * The basisInfo response replaces these four lists as a whole; they feed the dialogs, and a
	 * dialog's index is mapped back with get(which), so the list order must match the displayed
	 * order.
	 */
	private List<BatteryModel> mModels = new ArrayList<>();

	private List<LeaseType> mLeaseTypes = new ArrayList<>();

	private List<UserLabel> mUserIndustries = new ArrayList<>();

	private List<Term> mTerms = new ArrayList<>();

	/**
	 * A non-null battery model is what lets getCost send a request; the other three selections may
	 * still be null at that point.
	 */
	private BatteryModel mSelectedBatteryModel;

	private LeaseType mSelectedLeaseType;

	private UserLabel mSelectedUserLabel;

	private Term mSelectedTerm;

	/**
	 * Each index is the pre-checked row when its dialog is reopened; it starts at 0 and is set
	 * either by the dialog callback or by the matching find method when editing.
	 */
	private int mLastBatterySpecWhich;

	private int mLastPeriodWhich;

	private int mLastRentalTypeWhich;

	private int mLastUserLabelWhich;

	/**
	 * These views are bound in findViews, and their text is also the form state that
	 * checkTextViewForm checks before submit.
	 */
	TextView mInstallShopText;

	TextView mAddressText;

	TextView mRentalTypeText;

	TextView mBatterySpecText;

	TextView mDepositText;

	TextView mPeriodText;

	TextView mRentalText;

	TextView mUserLabelText;

	TextView mServiceChargeText;

	/**
	 * Null means a new order is created on submit; non-null makes submit update the order with
	 * this order code.
	 */
	private RentalOrderDetail mRentalOrderDetail;
	/**
	 * The dialogs are kept so a second tap while one is still showing does not open a duplicate.
	 */
	private Dialog mRentalTypeDialog;
	private Dialog mUserLabelDialog;
	private Dialog mBatterySpecDialog;
	private Dialog mPeriodDialog;
	/**
	 * Reset to false before each computeCost request and set to true only on success or after
	 * loading an existing order, so submit is refused while a request is pending or after a failed
	 * calculation.
	 */
	private boolean isComputeCostSuccess = false;

	/**
	 * Shows a toast for the view that checkTextViewForm found empty; the service charge view has
	 * no branch because onSubmit does not pass it for checking.
	 */
	private void handleTextViewIsNull(TextView textView) {

		int id = textView.getId();

		if (id == R.id.text_install_shop) {

			ToastUtil.showShort(getContext(), "安装门店信息错误");

		} else if (id == R.id.text_address) {

			ToastUtil.showShort(getContext(), "门店地址信息错误");

		} else if (id == R.id.text_rental_type) {

			ToastUtil.showShort(getContext(), "请选择租赁类别");

		} else if (id == R.id.text_user_label) {

			ToastUtil.showShort(getContext(), "请选择用户类型");

		} else if (id == R.id.text_battery_spec) {

			ToastUtil.showShort(getContext(), "电池型号信息错误");

		} else if (id == R.id.text_deposit) {

			ToastUtil.showShort(getContext(), "押金信息错误");

		} else if (id == R.id.text_period) {

			ToastUtil.showShort(getContext(), "请选择租期");

		} else if (id == R.id.text_rental) {

			ToastUtil.showShort(getContext(), "租金信息错误");

		}
	}

	/**
	 * Only the first empty view is reported and onSuccess is skipped, so argument order sets
	 * priority: if rental type and period are both empty, only the rental type message appears.
	 */
	private void checkTextViewForm(ValidateTextViewListener listener, TextView... textViews) {

		for (TextView textView : textViews) {

			if (TextUtils.isEmpty(textView.getText())) {

				listener.onTextViewIsNull(textView);

				return;
			}

		}

		listener.onSuccess();

	}

	private void selectRentalType() {
		// A new dialog is built only when none exists or the previous one has closed.
		if (mRentalTypeDialog == null || !mRentalTypeDialog.isShowing()) {
			mRentalTypeDialog = new MaterialDialog.Builder(getContext())
				.title(R.string.rental_type)
				.items(mLeaseTypes)
				.itemsCallbackSingleChoice(mLastRentalTypeWhich, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

						mLastRentalTypeWhich = which;

						mRentalTypeText.setText(text);

						// which indexes the same list that was passed to items(), so the shown
						// text and the stored object stay in step.
						mSelectedLeaseType = mLeaseTypes.get(which);

						// Every change of selection triggers a new cost calculation.
						getCost();

						return true;
					}
				})
				.positiveText(R.string.confirm)
				.show();
		}
	}

	private void selectUserLabel() {
		if (mUserLabelDialog == null || !mUserLabelDialog.isShowing()) {
			// Same flow as the rental type picker, over the user industry list.
			mUserLabelDialog = new MaterialDialog.Builder(getContext())
				.title(getString(R.string.user_type))
				.items(mUserIndustries)
				.itemsCallbackSingleChoice(mLastUserLabelWhich, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

						mLastUserLabelWhich = which;

						mUserLabelText.setText(text);

						mSelectedUserLabel = mUserIndustries.get(which);

						getCost();

						return true;
					}
				})
				.positiveText(R.string.confirm)
				.show();
		}
	}

	private void selectBatterySpec() {
		if (mBatterySpecDialog == null || !mBatterySpecDialog.isShowing()) {
			// Same flow, over battery models; picking one is what first allows getCost to send a
			// request.
			mBatterySpecDialog = new MaterialDialog.Builder(getContext())
				.title(getString(R.string.battery_type))
				.items(mModels)
				.itemsCallbackSingleChoice(mLastBatterySpecWhich, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

						mLastBatterySpecWhich = which;

						mBatterySpecText.setText(text);

						mSelectedBatteryModel = mModels.get(which);

						getCost();

						return true;
					}
				})
				.positiveText(R.string.confirm)
				.show();


		}
	}

	private void selectPeriod() {
		if (mPeriodDialog == null || !mPeriodDialog.isShowing()) {
			// Same flow, over lease terms.
			mPeriodDialog = new MaterialDialog.Builder(getContext())
				.title(getString(R.string.period))
				.items(mTerms)
				.itemsCallbackSingleChoice(mLastPeriodWhich, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

						mLastPeriodWhich = which;

						mPeriodText.setText(text);

						mSelectedTerm = mTerms.get(which);

						getCost();

						return true;
					}
				})
				.positiveText(R.string.confirm)
				.show();
		}
	}

	/**
	 * Validates the form, then posts a new order or puts an update, depending on
	 * mRentalOrderDetail.
	 */
	private void onSubmit() {

		checkTextViewForm(new ValidateTextViewListener() {
			@Override
			public void onTextViewIsNull(TextView textView) {

				handleTextViewIsNull(textView);

			}

			@Override
			public void onSuccess() {

				if (!isComputeCostSuccess) {

					ToastUtil.showShort(getContext(), "金额错误");

				} else {

					// The amounts are parsed back from the displayed text, which was filled either
					// by getCost or from the loaded order.
					double deposit = Double.parseDouble(mDepositText.getText().toString());

					double rental = Double.parseDouble(mRentalText.getText().toString());

					double serviceFee = Double.parseDouble(mServiceChargeText.getText().toString());

					// A new order also sends orderType and the user's network id; the update sends
					// the order code in their place.
					if (mRentalOrderDetail == null) {
						//新增订单

						RestClient.builder()
							.url("/api/app/lease/leaseorder/addLeaseOrder")
							.delegate(BatteryRentalDelegate.this)
							.loader(getContext())
							.params(DataHandler.getCommonParameters())
							.params("orderType", "1")
							.params("leasenetwork", UserManager.getInstance().getNetwork().getId())
							.params("leasespecifications", mSelectedBatteryModel.getId())
							.params("leaseType", mSelectedLeaseType.getValue())
							.params("userType", mSelectedUserLabel.getValue())
							.params("orderDeposit", String.valueOf(deposit))
							.params("orderTenancy", mSelectedTerm.getValue())
							.params("orderRent", String.valueOf(rental))
							.params("serviceCost", String.valueOf(serviceFee))
							.success(new SimpleSuccessImpl() {
								@Override
								public void onHandleSuccess(JSONObject data) {

									// The response object is re-serialized and parsed into Order
									// so it can be passed on as a Parcelable.
									Order order = JSON.parseObject(data.toJSONString(), Order.class);

									Bundle args = new Bundle();
									args.putParcelable("order", order);
									TBCOrderDelegate tbcOrderDelegate = new TBCOrderDelegate();
									tbcOrderDelegate.setArguments(args);

									// Opens the order screen in place of this form.
									startWithPop(tbcOrderDelegate);
								}
							}).build().post();
					} else {
						//已有订单，修改订单

						RestClient.builder()
							.url("/api/app/lease/leaseorder/updateOrder")
							.delegate(BatteryRentalDelegate.this)
							.loader(getContext())
							.params(DataHandler.getCommonParameters())
							.params("orderCode", mRentalOrderDetail.getOrderCode())
							.params("leasespecifications", mSelectedBatteryModel.getId())
							.params("leaseType", mSelectedLeaseType.getValue())
							.params("userType", mSelectedUserLabel.getValue())
							.params("orderDeposit", String.valueOf(deposit))
							.params("orderTenancy", mSelectedTerm.getValue())
							.params("orderRent", String.valueOf(rental))
							.params("serviceCost", String.valueOf(serviceFee))
							.success(new SimpleSuccessImpl() {
								@Override
								public void onHandleSuccess(JSONObject data) {
									Order order = JSON.parseObject(data.toJSONString(), Order.class);

									Bundle args = new Bundle();
									args.putParcelable("order", order);
									TBCOrderDelegate tbcOrderDelegate = new TBCOrderDelegate();
									tbcOrderDelegate.setArguments(args);

									startWithPop(tbcOrderDelegate);
								}
							}).build().put();

					}


				}


			}
		}, mInstallShopText, mAddressText, mRentalTypeText, mUserLabelText,
			mBatterySpecText, mDepositText, mPeriodText, mRentalText);

	}

	@Override
	public Object setLayout() {
		return R.layout.delegate_battery_rental;
	}

	@Override
	protected void findViews() {
		super.findViews();
		mInstallShopText = (TextView) $(R.id.text_install_shop);
		mAddressText = (TextView) $(R.id.text_address);
		mRentalTypeText = (TextView) $(R.id.text_rental_type);
		mBatterySpecText = (TextView) $(R.id.text_battery_spec);
		mDepositText = (TextView) $(R.id.text_deposit);
		mPeriodText = (TextView) $(R.id.text_period);
		mRentalText = (TextView) $(R.id.text_rental);
		mUserLabelText = (TextView) $(R.id.text_user_label);
		mServiceChargeText = (TextView) $(R.id.text_service_charge);
	}

	@Override
	protected void setViewListener() {
		super.setViewListener();
		$(R.id.rl_rental_type, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectRentalType();
			}
		});
		$(R.id.rl_user_label, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUserLabel();
			}
		});
		$(R.id.rl_battery_spec, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBatterySpec();
			}
		});
		$(R.id.rl_period, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPeriod();
			}
		});
		$(R.id.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
	}

	@Override
	public void init(Bundle savedInstanceState, View view) {
		super.init(savedInstanceState, view);

		initData();
	}

	private void initData() {

		// Arguments must be present; a missing "rentalOrderDetail" entry gives null, which means a
		// new order.
		mRentalOrderDetail = getArguments().getParcelable("rentalOrderDetail");

		// With no network, the shop and address stay empty, so submit stops at the shop check.
		Network network = UserManager.getInstance().getNetwork();

		if (network != null) {
			mInstallShopText.setText(network.getNetworkName());

			mAddressText.setText(network.getDetailAddress());
		}


		// Without the option lists the form cannot work, so both the error and failure handlers
		// show a toast and close this screen.
		RestClient.builder()
			.url("/api/app/lease/basisInfo")
			.loader(getContext())
			.success(new SimpleSuccessImpl() {
				@Override
				public void onHandleSuccess(JSONObject data) {

					// A list that parses to null is handled by the null checks in the find methods
					// and in the new-order branch.
					mModels = JSON.parseArray(data.getString("batteryModel"), BatteryModel.class);
					mLeaseTypes = JSON.parseArray(data.getString("leaseType"), LeaseType.class);
					mUserIndustries = JSON.parseArray(data.getString("userIndustry"), UserLabel.class);
					mTerms = JSON.parseArray(data.getString("term"), Term.class);

					if (mRentalOrderDetail != null) {

						// Besides returning the match, each find call sets the matching last index
						// so its dialog reopens on the stored choice.
						mSelectedLeaseType = findLeaseTypeByValue(mRentalOrderDetail.getLeaseType(), mLeaseTypes);
						mSelectedUserLabel = findUserLabelByValue(mRentalOrderDetail.getUserType(), mUserIndustries);
						mSelectedTerm = findTermByValue(mRentalOrderDetail.getOrderTenancy(), mTerms);
						mSelectedBatteryModel = findBatteryModelById(mRentalOrderDetail.getLeasespecifications().getId(), mModels);

						if (mSelectedLeaseType != null) {
							mRentalTypeText.setText(mSelectedLeaseType.getLabel());
						}

						if (mSelectedUserLabel != null) {
							mUserLabelText.setText(mSelectedUserLabel.getLabel());
						}

						if (mSelectedTerm != null) {
							mPeriodText.setText(mSelectedTerm.getLabel());
						}

						if (mSelectedBatteryModel != null) {
							mBatterySpecText.setText(mSelectedBatteryModel.toString());
						}

						// The stored amounts are shown as they are and the flag is set without
						// calling computeCost, so an unchanged order can be submitted at once.
						mRentalText.setText(NumberUtil.amountFormat(mRentalOrderDetail.getOrderRent()));
						mDepositText.setText(NumberUtil.amountFormat(mRentalOrderDetail.getOrderDeposit()));
						mServiceChargeText.setText(NumberUtil.amountFormat(mRentalOrderDetail.getServiceCost()));

						isComputeCostSuccess = true;

					} else {

						// Only the dialog's pre-checked index is set here; nothing is selected
						// until the user chooses.
						if (mModels != null) {
							for (int i = 0; i < mModels.size(); i++) {

								BatteryModel batteryModel = mModels.get(i);

								if (DEFAULT_BATTERY_SPEC.equalsIgnoreCase(batteryModel.toString())) {

									mLastBatterySpecWhich = i;

									break;

								}
							}
						}

						// When exactly one industry exists it is selected outright and the arrow
						// icon is removed, since there is nothing to pick; otherwise the arrow
						// drawable is shown.
						if (mUserIndustries != null && mUserIndustries.size() == 1) {

							mSelectedUserLabel = mUserIndustries.get(0);
							mUserLabelText.setText(mSelectedUserLabel.getLabel());
							mUserLabelText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						} else {
							mUserLabelText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.next), null);
						}

						// Same rule for terms: a single term is chosen automatically, and several
						// terms show the arrow.
						if (mTerms != null) {

							if (mTerms.size() == 1) {
								mSelectedTerm = mTerms.get(0);
								mPeriodText.setText(mSelectedTerm.getLabel());
								mPeriodText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							} else {
								mPeriodText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.next), null);
							}
						}


					}

				}
			}).error(new IError() {
			@Override
			public void onError(int code, String msg) {

				// Shows the server's error code in the toast, then leaves the screen.
				ToastUtil.showShort(Global.getApplicationContext(), code + ":服务器错误,请稍后重试或联系客服");

				pop();
			}
		}).failure(new IFailure() {
			@Override
			public void onFailure(Throwable t) {

				ToastUtil.showShort(Global.getApplicationContext(), "服务器错误,请稍后重试或联系客服");

				pop();
			}
		}).build().get();
	}

	/**
	 * Linear, case-insensitive search where the first match wins; on a match it also sets
	 * mLastBatterySpecWhich. A null list or no match returns null and leaves the index unchanged.
	 */
	private BatteryModel findBatteryModelById(String id, List<BatteryModel> batteryModelList) {

		if (batteryModelList != null) {

			for (int i = 0; i < batteryModelList.size(); i++) {

				BatteryModel item = batteryModelList.get(i);

				if (item.getId().equalsIgnoreCase(id)) {

					mLastBatterySpecWhich = i;

					return item;
				}

			}
		}

		return null;
	}

	/**
	 * Same search by value over lease types; a match sets mLastRentalTypeWhich.
	 */
	private LeaseType findLeaseTypeByValue(String value, List<LeaseType> leaseTypeList) {

		if (leaseTypeList != null) {

			for (int i = 0; i < leaseTypeList.size(); i++) {

				LeaseType item = leaseTypeList.get(i);

				if (item.getValue().equalsIgnoreCase(value)) {

					mLastRentalTypeWhich = i;

					return item;
				}

			}
		}

		return null;
	}

	/**
	 * Same search by value over user labels; a match sets mLastUserLabelWhich.
	 */
	private UserLabel findUserLabelByValue(String value, List<UserLabel> userLabelList) {

		if (userLabelList != null) {

			for (int i = 0; i < userLabelList.size(); i++) {

				UserLabel item = userLabelList.get(i);

				if (item.getValue().equalsIgnoreCase(value)) {

					mLastUserLabelWhich = i;

					return item;
				}

			}
		}

		return null;
	}

	/**
	 * Same search by value over terms; a match sets mLastPeriodWhich.
	 */
	private Term findTermByValue(String value, List<Term> termList) {

		if (termList != null) {

			for (int i = 0; i < termList.size(); i++) {

				Term item = termList.get(i);

				if (item.getValue().equalsIgnoreCase(value)) {

					mLastPeriodWhich = i;

					return item;
				}

			}
		}

		return null;
	}

	/**
	 * Runs only once a battery model is chosen; missing lease type, user type or term are sent as
	 * empty strings, so picking the battery first sends a request with those three empty.
	 */
	private void getCost() {

		if (mSelectedBatteryModel != null) {

			// Cleared before the request so submit is blocked until this calculation succeeds.
			isComputeCostSuccess = false;

			RestClient.builder()
				.url("/api/app/lease/leaseorder/computeCost")
				.loader(getContext())
				.params("leaseType", mSelectedLeaseType == null ? "" : mSelectedLeaseType.getValue())
				.params("userType", mSelectedUserLabel == null ? "" : mSelectedUserLabel.getValue())
				.params("batteryModel", mSelectedBatteryModel.getId())
				.params("orderTenancy", mSelectedTerm == null ? "" : mSelectedTerm.getValue())
				.success(new SimpleSuccessImpl() {
					@Override
					public void onHandleSuccess(JSONObject data) {

						// getDoubleValue gives 0 for a missing key, so an absent field is shown as
						// a zero amount and not treated as an error.
						double rent = data.getDoubleValue("rent");
						double deposit = data.getDoubleValue("deposit");
						double serviceCost = data.getDoubleValue("serviceCost");

						mRentalText.setText(NumberUtil.amountFormat(rent));
						mDepositText.setText(NumberUtil.amountFormat(deposit));
						mServiceChargeText.setText(NumberUtil.amountFormat(serviceCost));

						isComputeCostSuccess = true;

					}

					// A business error reported in a successful response is handled the same way
					// as transport errors.
					@Override
					public void onHandleError(int code, String message) {

						computeCostError();

					}
				}).error(new IError() {
				@Override
				public void onError(int code, String msg) {

					computeCostError();
				}
			}).failure(new IFailure() {
				@Override
				public void onFailure(Throwable t) {

					computeCostError();
				}
			}).build().post();
		}

	}

	/**
	 * The fields are set to zero, so they stay non-empty, while isComputeCostSuccess stays false
	 * from before the request, which is what blocks submit.
	 */
	private void computeCostError() {

		ToastUtil.showShort(Global.getApplicationContext(), "金额计算错误，请稍后重试或联系客服");

		mRentalText.setText("0.00");
		mDepositText.setText("0.00");
		mServiceChargeText.setText("0.00");
	}

	@Override
	protected String setTitleText() {
		return getString(R.string.battery_rental);
	}
}
