/*
 * Holds two fixed lists of English text and three static filters that rebuild a string char by
 * char, keeping only chars found in an ASCII whitelist. sanitizeText picks one of two whitelists
 * and may turn rejected chars into spaces. sanitizeTextDefault decodes an int bit mask into
 * sanitizeText's flags before delegating to it. keepAlphanumeric applies the narrowest whitelist
 * and never substitutes. The filters keep no state between calls and do not read the lists.
 */
package app.generation;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Being abstract, the class cannot be instantiated directly; every member is static and is reached
 * through the class name.
 */
public abstract class PromptUtils {
    /**
     * Seventy-five English scene descriptions kept in declaration order; the raw List type means
     * elements come back as Object and must be cast to String. The text uses commas, periods,
     * apostrophes and hyphens, and two entries hold accented letters written as unicode escapes,
     * so running an entry through sanitizeText changes it: with onlyAlphanumeric true and
     * replacement on, "sci-fi" becomes "sci fi" and each accented letter becomes a space, while
     * with onlyAlphanumeric false the hyphens survive and the other punctuation is dropped.
     */
    public static final List PROMPTS = CollectionsKt.listOf(new String[]{"A muscular man standing confidently on a sunlit beach, holding a frosty beer in one hand, with roaring waves crashing against the shore. The sky is ablaze with vibrant colors as the sun sets on the horizon, casting a warm glow. The scene is ultra-realistic and captured in stunning 8k resolution, emphasizing the details of the sand, water, and sunset.",
            "A large, fluffy orange cat playfully climbing a cute, whimsical tree with colorful leaves. The sunlight filters through the branches, creating a warm and inviting atmosphere. The image is rendered in high quality, showcasing the intricate fur texture and the charm of the tree.",
            "A mystical forest filled with towering trees, where glowing mushrooms emit a soft, otherworldly light amidst ethereal fog swirling around. The ground is covered in lush greenery and vibrant flowers, creating a dreamlike ambiance. The scene is depicted in 4k resolution to highlight the enchanting details.",
            "A graceful woman in a flowing red dress twirls and dances joyfully beneath a majestic waterfall, with droplets sparkling like diamonds around her. Rainbow reflections dance across her figure as the water cascades down, creating a cinematic moment filled with beauty and motion.",
            "An old, grand library filled with dusty bookshelves that stretch towards the ceiling, adorned with countless ancient tomes. Floating candles flicker softly in the dim light, casting shadows that add a sense of mystery and wonder. The details of the library's architecture and the dust particles in the air create a richly detailed scene.",
            "A space explorer clad in a sleek, futuristic suit walks confidently on a distant planet, surrounded by breathtaking alien landscapes. Above, magnificent rings encircle the planet, casting a stunning glow. The image captures the vastness of space and the beauty of the extraterrestrial environment in high resolution.",
            "A whimsical scene depicting Albert Einstein, with wild hair, surfing on a futuristic hoverboard through a glowing neon tunnel filled with vibrant colors and lights. The background is a whirlwind of movement, enhancing the playful and imaginative atmosphere of this iconic figure in an unusual setting.",
            "An imaginative portrayal of Leonardo da Vinci, surrounded by his sketches and paintings, meticulously creating a new artwork that depicts a robot uprising in a steampunk world. The room is filled with gadgets and tools, blending the old and the new in a visually captivating scene.",
            "Marilyn Monroe performs passionately on stage in a fantastical space opera, wearing an elaborate gown that glimmers under the bright stage lights. The backdrop features cosmic elements like stars and planets, creating an enchanting atmosphere as she captivates the audience.",
            "Nikola Tesla stands resolutely in front of a massive electric storm, his eyes focused and determined as he uses his hands to control bolts of lightning. The dramatic sky is filled with swirling clouds and flashes of electricity, showcasing the intensity of the moment.",
            "Beyonc\u00e9 leads an intergalactic resistance on a distant planet, surrounded by a diverse group of alien allies. The landscape is vibrant and otherworldly, filled with unique flora and futuristic technology, as she inspires hope and courage in her companions.",
            "Michael Jackson, dressed in his iconic outfit, performs a mesmerizing moonwalk on the surface of the actual moon. Earth glows brightly in the distance, providing a stunning backdrop to this unforgettable performance, capturing the magic of the moment.",
            "Cleopatra, adorned in regal attire, holds court in a futuristic pyramid made entirely of glass, reflecting the dazzling lights around her. Robotic servants attend to her, blending ancient royalty with advanced technology in an eye-catching setting.",
            "Winston Churchill is depicted engaging in a tense game of chess with a sleek, advanced robot in a Victorian-style mansion filled with steam-powered technology. The room is richly decorated, adding an air of sophistication and intrigue to this imaginative scenario.",
            "Frida Kahlo is portrayed in her studio, passionately painting a surreal landscape of floating islands in the sky. Surrounding her are vibrant flowers blooming mid-air, capturing her artistic spirit and the enchanting nature of her imagination.",
            "The Great Wall of China winds majestically through a snowy, futuristic landscape. Holographic guards patrol the area, adding a blend of history and technology, while the serene beauty of the snow-covered mountains enhances the overall scene.",
            "In a reimagined futuristic Paris, the Eiffel Tower stands transformed into a massive solar energy tower, surrounded by drones flying overhead. The cityscape glows with modernity, showcasing a harmonious blend of innovation and iconic architecture.",
            "The Colosseum in ancient Rome is depicted in an alternate history where gladiators are powerful robots battling for human spectators. The scene is filled with excitement and tension as the crowd watches in awe, surrounded by the grandeur of ancient architecture.",
            "Stonehenge is illuminated under the soft light of a full moon, with strange symbols floating around the ancient stones. The atmosphere is mystical and otherworldly, creating a sense of wonder and curiosity about the secrets of the past.",
            "The Taj Mahal is surrounded by hovering gardens and reflecting pools that glow with a soft, ethereal light at night. The intricate details of the architecture are enhanced by the magical ambiance, creating a breathtaking scene.",
            "The pyramids of Giza are reimagined as sleek, glass-covered structures in a futuristic Egypt, glinting in the sunlight. Surrounding them are advanced technologies and vibrant life, merging history with a vision of the future.",
            "The Parthenon, illuminated by soft neon lights, stands proudly in the middle of a cyberpunk Athens. The blend of ancient architecture with futuristic elements creates a visually striking contrast, showcasing the evolution of culture.",
            "A mysterious deep-sea creature glides gracefully through an underwater city filled with colorful, bioluminescent plants that light up the surroundings. The scene is captivating, revealing the beauty and mystery of the ocean depths.",
            "A time traveler steps through a shimmering portal into an alternate medieval world where magic and technology coexist. The landscape is filled with fantastical elements, blending the charm of the medieval era with futuristic innovations.",
            "A massive airship sails majestically through a sky filled with dark storm clouds, with lightning crackling around its metallic body. The scene captures the grandeur and adventure of exploration amidst nature's fury.",
            "A tropical island features glowing trees and a hidden temple buried deep in the jungle, softly illuminated by the evening light. The vibrant colors and exotic flora create a captivating and enchanting atmosphere.",
            "A lone astronaut floats silently through the wreckage of an abandoned spaceship in deep space, surrounded by stars twinkling in the distance. The solitude and vastness of the scene evoke feelings of exploration and discovery.",
            "A vibrant carnival set in a futuristic world features robotic performers entertaining a diverse crowd of humans and aliens. The atmosphere is lively, with colorful lights and innovative attractions creating a sense of wonder.",
            "A serene garden sits atop a towering skyscraper in a futuristic city, filled with vibrant flowers and lush greenery. Flying cars whiz by in the distance, contrasting the tranquility of the garden with the hustle of city life.",
            "A giant clock tower looms over a sleepy town, its gears and mechanisms visible as if time has stopped completely. The scene is enveloped in a foggy atmosphere, adding to the sense of mystery and stillness.",
            "A detective in a noir-style city chases a shadowy figure through rain-soaked streets illuminated by neon signs. The gritty ambiance and tension of the pursuit create a captivating visual narrative.",
            "A massive mountain range towers in the background, with floating islands connected by lush vines, while waterfalls cascade down into the clouds below. The scene is a breathtaking blend of fantasy and natural beauty.",
            "Goku is depicted in a powerful stance, charging up for a Kamehameha in a futuristic city setting. His golden hair shines brightly as he focuses, with flying cars and advanced buildings forming the backdrop.",
            "Spider-Man swings gracefully through a vibrant futuristic city, expertly dodging lasers fired by robotic enemies. The dynamic action captures the thrill of his movement amidst a dazzling urban landscape.",
            "A giant robot stands tall, battling off an alien invasion in the heart of a crumbling cityscape. Explosions and debris fill the air, emphasizing the intensity of the struggle and the heroism of the mechanical defender.",
            "Naruto stands on a mountaintop, gazing out over a vast landscape filled with mystical, glowing creatures soaring through the sky. The image captures his determination and the beauty of the world around him.",
            "A pack of wolves with glowing eyes sprint through a snow-covered forest at twilight, their breath visible in the cold air. The enchanting atmosphere highlights the beauty of the wild and the mystery of the night.",
            "A mystical tiger with shimmering golden fur walks confidently through a dense jungle filled with floating, glowing flowers. The scene is vibrant and enchanting, showcasing the magical nature of this creature's habitat.",
            "Sailor Moon transforms dramatically in front of a massive futuristic moon base, with stars shining brightly above. The energy of her transformation radiates throughout the scene, capturing the essence of her character.",
            "A sleek black panther prowls through a neon-lit jungle, its eyes glowing with an otherworldly light. The contrasting colors of the jungle create a vivid and captivating atmosphere filled with mystery.",
            "Godzilla emerges ferociously from the sea to battle a massive mechanical monster in a futuristic Tokyo. The scene is filled with chaos and excitement, showcasing the clash between nature and technology.",
            "An anime-style character stands heroically on a cliff, overlooking a fierce battle between giant mechs below. The wind whips through their hair, creating a dramatic and dynamic moment in this action-packed scene.",
            "A cute cat dressed in shining armor, complete with a sword and shield, stands proudly in a fantasy-style medieval kingdom. The vibrant colors and playful atmosphere create a whimsical and enchanting image.",
            "Wonder Woman battles a fierce dragon in the heart of an enchanted forest, her glowing lasso illuminating the scene. The clash of their powers creates a breathtaking moment filled with magic and adventure.",
            "A magical creature roams through a whimsical forest filled with giant flowers and glowing plants. The enchanting atmosphere invites viewers into a world of wonder and imagination.",
            "A dystopian rebel leader stands atop a makeshift platform, addressing a large crowd in a ruined city, inspiring hope and courage in the faces of their followers. The scene is charged with emotion and determination.",
            "A bustling sci-fi cityscape is alive with activity, featuring hovering vehicles and vibrant neon lights illuminating the night sky. The energy of the metropolis is captured in this futuristic vision.",
            "A royal ball takes place in a grand palace, where elegantly dressed attendees dance gracefully under the glittering chandeliers. The luxurious setting and opulent attire create a scene of splendor and sophistication.",
            "A peaceful medieval village lies under a breathtaking starry sky, with warm lanterns lighting the cobblestone streets. The tranquility of the night enhances the charm of the quaint setting.",
            "An ancient sorcerer stands in a mystical cave, casting a powerful spell that illuminates the dark surroundings with vibrant colors. The intensity of the moment is palpable as magic fills the air.",
            "A fantastical airship sails gracefully above a collection of floating islands in the sky, the imaginative design and vibrant colors creating a sense of adventure and wonder.",
            "A gothic cathedral stands tall and imposing, adorned with intricately carved gargoyles and a full moon casting eerie shadows. The scene is haunting yet captivating, showcasing the beauty of gothic architecture.",
            "A magical garden bursts with color, featuring giant flowers that seem to dance in the breeze, surrounded by colorful butterflies fluttering about. The enchanting atmosphere invites viewers into a world of fantasy.",
            "Elon Musk sits inside a sleek, futuristic spaceship alongside Nikola Tesla, who is energetically explaining the principles of wireless energy transmission. The cockpit is filled with holographic displays and blinking lights, showcasing advanced technology and their shared vision for the future.",
            "Albert Einstein and Sherlock Holmes are engaged in a spirited discussion in a Victorian-style study, surrounded by books, scientific instruments, and a glowing fireplace. The atmosphere is filled with intrigue as they contemplate the mysteries of the universe.",
            "Cleopatra and Wonder Woman stand united in a grand arena, ready to face a common enemy. The backdrop features ancient Egyptian architecture alongside futuristic elements, blending history with mythology in a captivating setting.",
            "Leonardo da Vinci sketches designs for a flying machine while sitting at a table with Tony Stark, who showcases his latest Iron Man suit prototype. The room is filled with sketches and blueprints, merging art and technology.",
            "Marilyn Monroe and Elvis Presley perform a duet in a glamorous retro diner, filled with vibrant neon lights and a lively crowd. Their captivating performance draws everyone's attention in this nostalgic scene.",
            "Nikola Tesla and Albert Einstein collaborate on a groundbreaking experiment in a laboratory filled with glowing apparatuses and swirling energy. The atmosphere is charged with creativity and scientific discovery.",
            "Harry Potter and Katniss Everdeen strategize together in a hidden chamber, surrounded by magical artifacts and archery gear. The blending of their worlds creates an atmosphere of hope and resistance.",
            "A giant robot, reminiscent of Transformers, stands protectively over a group of children in a futuristic cityscape, as they gaze in awe at the towering structures and flying vehicles above.",
            "Frida Kahlo and Van Gogh are painting together in a vibrant garden filled with surreal flowers and swirling skies, their unique styles merging to create a beautiful tapestry of color.",
            "Sailor Moon and Spider-Man team up to save a city under attack by giant robots, with skyscrapers crumbling in the background and vibrant energy beams illuminating the scene.",
            "A massive dragon perched atop the Eiffel Tower, while Gandalf the Grey casts a spell to ward off a looming dark cloud above Paris. The city below is bathed in the warm glow of twilight.",
            "Wonder Woman and Sherlock Holmes stand in a foggy London street, investigating a mysterious crime scene together, blending heroism and intellect in a captivating narrative.",
            "A cyberpunk version of Thor wields his enchanted hammer, Mj\u00f6lnir, against a backdrop of a neon-lit city while battling futuristic villains in a high-stakes showdown.",
            "A steampunk version of Captain America and Iron Man engage in an aerial battle with flying ships above a Victorian-era city, showcasing their iconic powers in an imaginative setting.",
            "An adorable clay penguin joins forces with a mischievous raccoon, navigating through a whimsical world filled with vibrant clay structures and quirky creatures.",
            "Godzilla and King Kong face off in a dramatic showdown amidst the skyline of a futuristic Tokyo, where skyscrapers crumble under the force of their battle.",
            "Naruto and Luffy from One Piece team up in a vibrant pirate ship sailing through a mystical sea filled with magical creatures and floating islands.",
            "A black panther and a mystical tiger join forces in an enchanted jungle, their eyes glowing as they protect their territory from invading creatures.",
            "A time traveler meets a Viking warrior in an ancient village, exchanging stories and knowledge while the sunset casts a golden hue over the landscape.",
            "A giant robot stands in the background, while a group of children with glowing swords embark on a quest in a lush fantasy world filled with mythical creatures.",
            "A celestial being floats above a futuristic city, casting shimmering light down onto the streets, where characters from various realms gather in awe.",
            "Peter Parker and Bruce Wayne share ideas in a tech-filled workshop, brainstorming ways to improve their gadgets and technology for heroics."});
    /**
     * Fixed list of English words and short phrases, each starting with a capital letter, so a
     * case-sensitive comparison with lower-case text will not match unless case is normalised
     * first. Several entries occur more than once, for example "Junior", "Minor", "Adolescent",
     * "Offspring" and "Little guy"; the List keeps every copy, so size() counts the repeats while
     * a contains test gives the same answer either way. A few entries hold an apostrophe or
     * hyphen, such as "Young'un" and "Sub-teen", which keepAlphanumeric strips and sanitizeText
     * strips or keeps depending on its flags.
     */
    public static final List CHILD_TERMS = CollectionsKt.listOf(new String[]{"Kid", "Youngster", "Toddler", "Infant", "Baby", "Newborn",
            "Tot", "Little one", "Youth", "Adolescent", "Teenager", "Teen", "Junior", "Minor", "Lad", "Lass", "Preteen",
            "Preteenager", "Youngling", "Young'un", "Pupil", "Schoolboy", "Schoolgirl", "Kiddo", "Juvenile",
            "Young person", "Girl", "Boy", "Offspring", "Little guy", "Little girl", "Bambino", "Babe", "Preschooler",
            "Baby boy", "Baby girl", "Boy child", "Girl child", "Little tyke", "Wee one", "Toddling", "Small child",
            "Young boy", "Young girl", "Young adult", "Daughter", "Son", "Tiny tot", "Little darling", "Little fellow",
            "Little lady", "Young child", "Little guy", "Littlest one", "Darling child", "Dear child", "Adolescent",
            "Minor", "Junior", "Young man", "Young woman", "Manchild", "Boy wonder", "Girl wonder", "Little guy",
            "Little miss", "Little angel", "Offspring", "Descendant", "Progeny", "Girl scout", "Boy scout", "Alumnus",
            "Pupil", "Child star", "Underage", "Little chap", "Little missy", "Tiny tot", "Little boy blue",
            "Little girl blue", "Princesa", "Little brother", "Little sister", "Cherub", "Little brother",
            "Little sister", "Duckling", "Chick", "Girl boss", "Supergirl", "Wonder boy", "Big boy", "Big girl", "Runt",
            "Lil' guy", "Lil' girl", "Junior", "Offspring", "Youthful", "Adolescent", "Tiny one", "Minor", "Adolescent",
            "Sub-teen", "Small person", "Youngster", "Little one", "Babykins", "Tiddler"});

    /**
     * Walks the input one char at a time and appends each char that passes the whitelist picked by
     * onlyAlphanumeric. With onlyAlphanumeric true the whitelist is ASCII letters, digits, space
     * and both parentheses, and a rejected char becomes a space only when
     * replaceUnintelligibleCharsWithSpace is true. With onlyAlphanumeric false the whitelist adds
     * the hyphen and rejected chars are always dropped, so the third flag then has no effect. Kept
     * chars never change their relative order, and the result is never longer than the input,
     * since each input char yields at most one output char.
     */
    public static final String sanitizeText(String initialString, boolean onlyAlphanumeric, boolean replaceUnintelligibleCharsWithSpace) {
        String prompt;
        // length() is read once before the loop, so a null input throws NullPointerException here,
        // and the loop bound stays fixed while the result grows.
        int length = initialString.length();
        // Starting from an empty string means an empty input, or an input with no accepted char
        // while replacement is off, returns an empty string rather than null.
        prompt = "";
        for (int i = 0; i < length; i++) {
            // charAt yields UTF-16 code units, so a char outside the Basic Multilingual Plane such
            // as an emoji arrives as two surrogate halves; neither is whitelisted, giving two
            // spaces in replace mode or nothing otherwise. Accented letters such as the é in one
            // PROMPTS entry are rejected the same way.
            char ch = initialString.charAt(i);
            // The flag is tested per char but never changes inside the loop, so the whole input
            // follows one branch, and only this branch consults
            // replaceUnintelligibleCharsWithSpace.
            if (onlyAlphanumeric) {
                // indexOf returns -1 when ch is absent, so >= 0 is the membership test; tabs and
                // newlines are not listed, so they are dropped or turned into spaces rather than
                // kept. With replacement on, "Spider-Man, 2!" becomes "Spider Man  2 ": the
                // hyphen, comma and exclamation mark each turn into a space, and the original
                // space stays.
                if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ()".indexOf(ch) >= 0) {
                    prompt = prompt + ch;
                } else if (replaceUnintelligibleCharsWithSpace) {
                    // In this mode every input char produces exactly one output char, so lengths
                    // and positions line up with the input; with replacement off the same input
                    // gives "SpiderMan 2".
                    prompt = prompt + " ";
                }
            } else if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ()-".indexOf(ch) >= 0) {
                // This branch differs from the first only by accepting '-' and by never
                // substituting a space, so "Spider-Man, 2!" becomes "Spider-Man 2".
                prompt = prompt + ch;
            }
        }
        // The result is not trimmed or collapsed, so leading, trailing or repeated spaces from the
        // input or from substitution stay in place.
        return prompt;
    }

    // Bit 2 of mask forces onlyAlphanumeric to false; bit 4 turns on replacing with spaces.
    public static String sanitizeTextDefault(int mask, String initialString, boolean onlyAlphanumeric) {
        // Bits are tested independently and any other bits are ignored; the replace flag comes
        // only from the mask, so mask 0 passes onlyAlphanumeric through unchanged and turns
        // replacement off.
        if ((mask & 2) != 0) {
            // Once this selects the hyphen-keeping branch, bit 4 no longer matters, because that
            // branch never substitutes spaces: mask 6 behaves exactly like mask 2.
            onlyAlphanumeric = false;
        }
        // Worked case: mask 4 with onlyAlphanumeric true calls sanitizeText(s, true, true), so
        // "a.b" becomes "a b"; mask 0 with the same arguments calls sanitizeText(s, true, false)
        // and gives "ab".
        return sanitizeText(initialString, onlyAlphanumeric, (mask & 4) != 0);
    }

    /**
     * Keeps ASCII letters, digits and the space, dropping every other char, including the
     * parentheses and hyphen that sanitizeText can keep; rejected chars are never replaced. For
     * example "Sub-teen (x)" becomes "Subteen x": the hyphen and both parentheses go, the space
     * stays.
     */
    public static final String keepAlphanumeric(String initialString) {
        // A null input throws NullPointerException here; an empty input skips the loop and returns
        // an empty string.
        int length = initialString.length();
        String prompt = "";
        for (int i = 0; i < length; i++) {
            char ch = initialString.charAt(i);
            // Testing the space separately has the same effect as listing it in the string; tabs,
            // newlines and other whitespace are still dropped.
            if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".indexOf(ch) >= 0 || ch == ' ') {
                // Each accepted char goes on the end, so kept chars stay in input order and the
                // output is never longer than the input.
                prompt = prompt + ch;
            }
        }
        // Spaces are neither trimmed nor collapsed, so "a  b" keeps both spaces, and "(x)" on its
        // own becomes "x".
        return prompt;
    }
}
