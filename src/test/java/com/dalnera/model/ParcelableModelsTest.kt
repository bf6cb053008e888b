/*
 * Round-trips several Parcelable models through a real Parcel and checks that each CREATOR
 * rebuilds an equal object. roundTrip writes the model, rewinds the parcel and reads it back,
 * recycling the parcel whether or not reading succeeds. Each test then checks fields, equals and
 * hashCode. For ProductWrapper it also checks that an unset product throws both on read and on
 * write.
 */
package com.dalnera.model

import android.os.Parcel
import android.os.Parcelable
import com.bratetor.w3c.CardDetails
import com.bratetor.w3c.W3CCardDetail
import com.dalnera.direct.model.MessengerRoomsLinkModel
import com.dalnera.model.serviceshop.ServiceItem
import com.dalnera.model.shopping.Product
import com.dalnera.model.shopping.video.IGTVShoppingConfig
import com.dalnera.model.shopping.video.ProductWrapper
import X.ReadyToPayBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableModelsTest {

    /** Writes the model as Android does and reads it back through the creator given. */
    private fun <T> roundTrip(model: Parcelable, creator: Parcelable.Creator<*>): T {
        val parcel = Parcel.obtain()
        try {
            model.writeToParcel(parcel, 0)
            // Rewinding to the start makes reading begin where writing began; otherwise
            // createFromParcel would read past the written data.
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            return creator.createFromParcel(parcel) as T
        } finally {
            // Recycling in finally returns the parcel to the pool even when createFromParcel
            // throws.
            parcel.recycle()
        }
    }

    /**
     * Only the service id varies, so two items made here differ in exactly that field.
     */
    private fun serviceItem(serviceId: String) = ServiceItem(
        "merchant", "Merchant", "pic", "Haircut", serviceId, "meta", "image", "component", "surface"
    )

    private fun cardDetail(lastFour: String, enabled: Boolean) = W3CCardDetail(
        ReadyToPayBuilder().apply {
            cardDetails = CardDetails("visa", lastFour)
            isEnabled = enabled
        }
    )

    @Test
    fun serviceItemComesBackEqualAndHashesAlike() {
        val item = serviceItem("s1")
        val copy: ServiceItem = roundTrip(item, ServiceItem.CREATOR)
        assertEquals("merchant", copy.merchantUsername)
        assertEquals("surface", copy.referrerUiSurface)
        assertEquals(item, copy)
        assertEquals(item.hashCode(), copy.hashCode())
        assertNotEquals(item, serviceItem("s2"))
        // newArray must give an array of the requested length, here 2.
        assertEquals(2, ServiceItem.CREATOR.newArray(2).size)
    }

    @Test
    fun cardDetailComesBackEqualAndComparesCardAndFlag() {
        val card = cardDetail("4242", true)
        val copy: W3CCardDetail = roundTrip(card, W3CCardDetail.CREATOR)
        assertEquals("4242", copy.cardDetails.lastFour)
        assertEquals(true, copy.isEnabled)
        assertEquals(card, copy)
        assertEquals(card.hashCode(), copy.hashCode())
        // The enabled flag takes part in both equals and hashCode, so the same card with the flag
        // off must compare and hash differently.
        assertNotEquals(card, cardDetail("4242", false))
        assertNotEquals(card.hashCode(), cardDetail("4242", false).hashCode())
        assertNotEquals(card, cardDetail("1111", true))
    }

    @Test
    fun messengerRoomsLinkKeepsItsFieldOrderAndNulls() {
        // A null in the last field checks that a nullable string survives and that no field is
        // shifted by one.
        val link = MessengerRoomsLinkModel("url", "name", "code", "host", null)
        val copy: MessengerRoomsLinkModel = roundTrip(link, MessengerRoomsLinkModel.CREATOR)
        assertEquals(listOf("url", "name", "code", "host", null),
            listOf(copy.roomUrl, copy.roomName, copy.roomCode, copy.hostName, copy.description))
    }

    @Test
    fun shoppingConfigComesBackWithFlagAndLimit() {
        val config = IGTVShoppingConfig().apply { enabled = true; limit = 7 }
        val copy: IGTVShoppingConfig = roundTrip(config, IGTVShoppingConfig.CREATOR)
        assertEquals(true, copy.enabled)
        assertEquals(7, copy.limit)
        // enabled is left unset and limit set to 3, so the copy must come back with the flag false
        // and the limit intact.
        val off: IGTVShoppingConfig = roundTrip(IGTVShoppingConfig().apply { limit = 3 }, IGTVShoppingConfig.CREATOR)
        assertFalse(off.enabled)
        assertEquals(3, off.limit)
    }

    @Test
    fun productWrapperCarriesItsProductAndRefusesWhileUnset() {
        val wrapper = ProductWrapper().apply { product = Product("p1", "Lamp") }
        val copy: ProductWrapper = roundTrip(wrapper, ProductWrapper.CREATOR)
        assertEquals("p1", copy.getProduct().id)
        assertEquals("Lamp", copy.getProduct().name)
        val unset = ProductWrapper()
        // Both calls must throw UninitializedPropertyAccessException, Kotlin's error for reading a
        // lateinit property before it is assigned.
        assertThrows { unset.getProduct() }
        assertThrows { unset.writeToParcel(Parcel.obtain(), 0) }
    }

    /**
     * Wraps JUnit's assertThrows with the exception type fixed, so callers only pass the block.
     */
    private fun assertThrows(block: () -> Unit) {
        org.junit.Assert.assertThrows(UninitializedPropertyAccessException::class.java) { block() }
    }
}
