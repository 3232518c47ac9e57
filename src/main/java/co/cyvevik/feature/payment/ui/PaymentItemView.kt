package co.cyvevik.feature.payment.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import co.cyvevik.lib.ui.ColorResolver
import app.modules.feature.payment.databinding.PaymentItemViewBinding
import com.bumptech.glide.Glide

class PaymentItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Set in onFinishInflate. Setters called earlier throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: PaymentItemViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PaymentItemViewBinding.bind(this)
    }

    /**
     * Atualiza a cor de fundo do cartão
     */
    fun setBackgroundColor(@ColorRes color: Int?) {
        // Null keeps the current card color. This holds for all three color setters.
        color?.let {
            binding.paymentItemCard.setCardBackgroundColor(ColorResolver.resolveColor(context, it))
        }
    }

    /**
     * Atualiza a cor de fundo do cartão
     */
    fun setBackgroundColor(color: String?) {
        color?.let {
            // Accepts forms such as "#RRGGBB" or "#AARRGGBB". Anything else makes Color.parseColor
            // throw IllegalArgumentException.
            binding.paymentItemCard.setCardBackgroundColor(Color.parseColor(it))
        }
    }

    /**
     * Atualiza a cor de fundo do cartão como cor
     */
    fun setBackgroundColorInt(@ColorInt color: Int?) {
        // Takes an already resolved ARGB value, not a resource id.
        color?.let {
            binding.paymentItemCard.setCardBackgroundColor(it)
        }
    }

    /**
     * Atualiza o link da fonte da imagem do cartão
     */
    fun setImage(src: String?) {
        // Null leaves the current image in place, unlike the text setters, which clear on null.
        src?.let {
            Glide.with(context).load(it).into(binding.paymentItemIcon)
        }
    }

    /**
     * Atualiza a imagem do cartão a partir de um recurso
     */
    fun setImage(@DrawableRes src: Int?) {
        src?.let {
            Glide.with(context).load(it).into(binding.paymentItemIcon)
        }
    }

    /**
     * Atualiza a descrição de conteúdo da imagem
     */
    fun setImageContentDescription(text: CharSequence?) {
        // Null clears the description.
        binding.paymentItemIcon.contentDescription = text
    }

    /**
     * Atualiza o escutador de clique no cartão
     */
    fun setListener(clickListener: OnClickListener?) {
        binding.paymentItemCard.setOnClickListener(clickListener)
    }

    fun setLongListener(longClickListener: OnLongClickListener?) {
        binding.paymentItemCard.setOnLongClickListener(longClickListener)
    }

    /**
     * Texto do cartão
     */
    fun setText(text: CharSequence?) {
        binding.paymentItemText.text = text
    }

}
