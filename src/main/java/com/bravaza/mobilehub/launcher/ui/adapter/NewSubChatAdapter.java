/*
 * Shows one list of chat reply cards, and a single type code given at construction picks the
 * layout for every row in the list. getItemViewType maps the code to one of six view-type
 * constants, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * recognises the holder by its class, fills its views from the ModelContent at that position and
 * wires a row click. Each click goes to the matching method of the optional NewChatListener, with
 * the row position. setData replaces the rows in place and redraws the whole list.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.IAudioModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewSubChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  /**
   * Rows to show. The constructor keeps the caller's list object, and setData clears and refills
   * that same object, so the caller's list changes along with the adapter.
   */
  private List<IAudioModel.ModelContent> mListData;
  /**
   * View-type ids returned by getItemViewType and matched in onCreateViewHolder; both methods must
   * use the same values.
   */
  private final int ONE_VIEW = 1;
  private final int TWO_VIEW = 2;
  private final int THREE_VIEW = 3;
  private final int FOUR_VIEW = 4;
  private final int FIVE_VIEW = 5;
  private final int SIX_VIEW = 6;
  /**
   * Card type code set at construction. It alone decides the layout of every row, whatever the
   * position.
   */
  private String type;
  /**
   * Optional receiver of row clicks. Each click reads this field when it fires, so it can be set
   * or replaced after rows are bound.
   */
  private NewChatListener chatListener;

  public NewSubChatAdapter(Context context, String type, List<IAudioModel.ModelContent> list) {
    this.mContext = context;
    this.mListData = list;
    this.type = type;
  }

  /**
   * 读取assets目录下的图片
   */
  private static Bitmap getImageFromAssetsFile(Context mContext, String fileName) {
    // Returns null when the asset cannot be opened, after printing the stack trace; BitmapFactory
    // also yields null for data it cannot decode, and a null bitmap clears the caller's ImageView.
    Bitmap image = null;
    AssetManager am = mContext.getResources().getAssets();
    try {
      InputStream is = am.open(fileName);
      image = BitmapFactory.decodeStream(is);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return image;

  }

  @Override
  public int getItemCount() {
    return mListData.size();
  }

  public void setChatListener(NewChatListener chatListener) {
    this.chatListener = chatListener;
  }

  @Override
  public int getItemViewType(int position) {
    // Worked example: type "13" gives TWO_VIEW, so onCreateViewHolder inflates the payment-account
    // layout and binding fills account number and balance. "11" gives FIVE_VIEW and "12" gives
    // SIX_VIEW, and codes not listed fall through to the base adapter's default value.
    if (type.equals("9999")) {
      return ONE_VIEW;
    } else if (type.equals("01") || type.equals("13") || type.equals("21") || type.equals("32")) {
      return TWO_VIEW;
    } else if (type.equals("02")) {
      return THREE_VIEW;
    } else if (type.equals("31")) {
      return FOUR_VIEW;
    } else if (type.equals("11")) {
      return FIVE_VIEW;
    } else if (type.equals("12")) {
      return SIX_VIEW;
    }
    return super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // The holder's class, fixed in onCreateViewHolder from the type code, decides which block
    // below runs; the checks are separate ifs, but a holder matches only one of them.
    final IAudioModel.ModelContent modelContent = mListData.get(position);
    if (holder instanceof ItemViewHolder) {
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      itemViewHolder.tvAccNo.setText(modelContent.acctNo);
        itemViewHolder.tvBanlance.setText(modelContent.balance);
        itemViewHolder.mLayItem.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (chatListener != null) {
              // The position is captured at bind time; setData calls notifyDataSetChanged, which
              // rebinds the rows so captured positions follow the new list.
              chatListener.sendPamentAccNo(position);
            }
          }
        });
    }
    if (holder instanceof ColectionItemViewHolder){
      ColectionItemViewHolder itemViewHolder = (ColectionItemViewHolder) holder;
      itemViewHolder.tvAccNo.setText(modelContent.payeeAcctNo);
      itemViewHolder.tvBankName.setText(modelContent.payeeRcvName);
      itemViewHolder.tvName.setText(modelContent.payeeName);
        // The asset path is the folder "bankLogo/" plus the row's bankLogo name, so "abc.png"
        // becomes "bankLogo/abc.png". The file is read and decoded again each time the row is
        // bound.
        itemViewHolder.imageView.setImageBitmap(getImageFromAssetsFile(mContext, "bankLogo/"+modelContent.bankLogo));
        itemViewHolder.mLayItem.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (chatListener != null) {
              chatListener.sendColectionAccNo(position);
            }
          }
        });
    }

    if (holder instanceof TextItemViewHolder){
      TextItemViewHolder itemViewHolder = (TextItemViewHolder) holder;
      itemViewHolder.tvContent.setText(modelContent.text);
      itemViewHolder.mLayItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (chatListener != null) {
            // The text card and the savings card below both report clicks through sendTextType,
            // with no separate callback for the savings card.
            chatListener.sendTextType(position);
          }
        }
      });
    }

    if (holder instanceof SaveingsItemViewHolder){
      SaveingsItemViewHolder itemViewHolder = (SaveingsItemViewHolder) holder;
      itemViewHolder.tvContent.setText(modelContent.text);
      itemViewHolder.tvAmt.setText(modelContent.limitAmt);
      String defaultFlag=modelContent.defaultFlag;
      // The marker image shows only when defaultFlag is exactly "1". Null or any other value sets
      // it to GONE, which also removes its space from the row.
      if (defaultFlag != null && defaultFlag.equals("1")) {
        itemViewHolder.img.setVisibility(View.VISIBLE);
      } else {
        itemViewHolder.img.setVisibility(View.GONE);
      }
      itemViewHolder.mLayItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (chatListener != null) {
            chatListener.sendTextType(position);
          }
        }
      });
    }

    if (holder instanceof CreditItemViewHolder){
      CreditItemViewHolder creditItemViewHolder=(CreditItemViewHolder)holder;
      creditItemViewHolder.tvCreditAccNo.setText(modelContent.creditCardNo);
      creditItemViewHolder.tvRepayAmt.setText(modelContent.repayAmt);
      creditItemViewHolder.tvDate.setText(modelContent.deadline);
      creditItemViewHolder.tvCardType.setText(modelContent.cardType);
      creditItemViewHolder.mLayItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (chatListener != null) {
            chatListener.sendCreditContent(position);
          }
        }
      });
    }

    if (holder instanceof RecommendViewHolder){
      RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
      recommendViewHolder.tvContent.setText(modelContent.text);
      // Only the first four positions get a fixed drawable, one per position. For position 4 and
      // later the ImageView is left untouched, while the text still comes from the row data.
      if (position==0) {
        recommendViewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_ai_zz));
      }else if (position==1) {
        recommendViewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_ai_zxyk));
      }else if (position==2){
        recommendViewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_ai_hzd));

      }else if (position==3){
        recommendViewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_ai_dzh));

      }
      recommendViewHolder.mLayItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (chatListener != null) {
            // Receives the same position index that chose the drawable above.
            chatListener.sendToh5(position);
          }
        }
      });
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View view = null;
    if (viewType == ONE_VIEW) {
      // Each branch inflates with the parent and attachToRoot false, so the XML layout params
      // apply while RecyclerView attaches the view itself.
      view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_ai_one, parent, false);
      holder = new RecommendViewHolder(view);
    }else if (viewType == TWO_VIEW) {
      view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_pament_acc, parent, false);
      holder = new ItemViewHolder(view);
    } else if (viewType == THREE_VIEW) {
      view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_colection_acc, parent, false);
      holder = new ColectionItemViewHolder(view);
    }else if (viewType == FOUR_VIEW) {
      view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_credit_acc, parent, false);
      holder = new CreditItemViewHolder(view);
    }else if (viewType == FIVE_VIEW) {
      view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_text_item, parent, false);
      holder = new TextItemViewHolder(view);
    }else if (viewType == SIX_VIEW) {
      view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_save_item, parent, false);
      holder = new SaveingsItemViewHolder(view);
    }
    return holder;
  }

  public void setData(List<IAudioModel.ModelContent> list) {
    if (mListData == null) {
      mListData = new ArrayList<>();
    }
    // If the caller passes the adapter's own list back, it is copied first. Otherwise clear()
    // below would empty it before addAll, leaving no rows.
    if (list == mListData) {
      list = new ArrayList<>(list);
    }
    mListData.clear();
    // A null list leaves the adapter empty.
    if (list != null) {
      mListData.addAll(list);
    }
    // Redraws every row, since no finer-grained change notice is sent.
    notifyDataSetChanged();
  }

  /**
   * Holder for the payment-account card: account number and balance, with ll_item as the click
   * target.
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    private TextView tvAccNo, tvBanlance;

    private LinearLayout mLayItem;

    private ImageView imageView;

    public ItemViewHolder(View itemView) {
      super(itemView);
      tvAccNo = itemView.findViewById(R.id.tv_accNo);
      tvBanlance = itemView.findViewById(R.id.tv_balance);
      mLayItem = itemView.findViewById(R.id.ll_item);
    }
  }

  /**
   * Holder for the collection card: payee account, bank name, payee name and bank logo.
   */
  public static class ColectionItemViewHolder extends RecyclerView.ViewHolder {
    private TextView tvAccNo, tvBankName,tvName;

    private ImageView imageView;

    private LinearLayout mLayItem;


    public ColectionItemViewHolder(View itemView) {
      super(itemView);
      tvAccNo = itemView.findViewById(R.id.tv_accNo);
      tvBankName = itemView.findViewById(R.id.tv_bankName);
      tvName = itemView.findViewById(R.id.tv_acc_name);
      imageView = itemView.findViewById(R.id.img_bankLogo);
      mLayItem = itemView.findViewById(R.id.ll_item);


    }
  }

  /**
   * Holder for a single text card; its text view uses the id tv_name.
   */
  public static class TextItemViewHolder extends RecyclerView.ViewHolder {
    private TextView tvContent;
    private LinearLayout mLayItem;

    public TextItemViewHolder(View itemView) {
      super(itemView);
      tvContent = itemView.findViewById(R.id.tv_name);
      mLayItem = itemView.findViewById(R.id.ll_item);
    }

  }

  /**
   * 存单信息
   */
  public static class SaveingsItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holder for the savings card: text, limit amount, and a marker image img_tj that is shown for
     * the default row.
     */
    private TextView tvContent, tvAmt;
    private LinearLayout mLayItem;
    private ImageView img;

    public SaveingsItemViewHolder(View itemView) {
      super(itemView);
      tvContent = itemView.findViewById(R.id.tv_name);
      tvAmt = itemView.findViewById(R.id.tv_amt);
      img = itemView.findViewById(R.id.img_tj);
      mLayItem = itemView.findViewById(R.id.ll_item);
    }

  }

  /**
   * Holder for the credit card row: card number, repayment amount, deadline and card type.
   */
  public static class CreditItemViewHolder extends RecyclerView.ViewHolder {
    private TextView tvCreditAccNo,tvRepayAmt,tvDate,tvCardType;

    private LinearLayout mLayItem;


    public CreditItemViewHolder(View itemView) {
      super(itemView);
      tvCreditAccNo = itemView.findViewById(R.id.tv_credit_accno);
      tvRepayAmt = itemView.findViewById(R.id.tv_repay_amt);
      tvDate = itemView.findViewById(R.id.tv_date);
      tvCardType = itemView.findViewById(R.id.tv_card_type);
      tvCreditAccNo = itemView.findViewById(R.id.tv_credit_accno);
      mLayItem = itemView.findViewById(R.id.ll_item);

    }
  }

  /**
   * Holder for the recommendation card; onBindViewHolder chooses its image by row position.
   */
  public static class RecommendViewHolder extends RecyclerView.ViewHolder {
    private TextView tvContent;
    private ImageView img;
    private LinearLayout mLayItem;

    public RecommendViewHolder(View itemView) {
      super(itemView);
      tvContent = itemView.findViewById(R.id.tv_name);
      img = itemView.findViewById(R.id.image);
      mLayItem = itemView.findViewById(R.id.ll_item);
    }

  }


  /**
   * Click callbacks, one per card kind. Each receives the adapter position of the tapped row, and
   * the text and savings cards share sendTextType.
   */
  public interface NewChatListener {

    void sendPamentAccNo(int pos);

    void sendColectionAccNo(int pos);

    void sendTextType(int pos);

    void sendCreditContent(int pos);

    void sendToh5(int pos);

  }


}
